/*
 * Posted by stopAndExit: stops the recorder with true when connected, then shows the exception
 * dialog; any exception is only printed.
 */
package unnamed;

class StopAndExitRunnable implements Runnable {

    final RecordFragment owner;

    StopAndExitRunnable(RecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        try {
            if (owner.recorderService != null) {
                owner.recorderService.stopRecorder(true);
            }

            DialogUtils.showExceptionDialog(owner.activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
