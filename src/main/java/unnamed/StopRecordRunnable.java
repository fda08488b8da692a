/*
 * Posted after capture consent; asks the bound recorder service to start, doing nothing while
 * unbound.
 */
package unnamed;

class StopRecordRunnable implements Runnable {

    final RecordFragment owner;

    StopRecordRunnable(RecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.recorderService != null) {
            owner.recorderService.startService();
        }
    }
}
