/*
 * Asks for screen capture only when no recorder is active, either directly or after the
 * mic-unavailable dialog.
 */
package unnamed;

import com.galrerel.screenrecorder.R;

class StartRecordRunnable implements Runnable {

    final RecordFragment owner;

    StartRecordRunnable(RecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each half passes when the service is missing, that recorder is null, or it is not
        // recording and the service has not started. Example: service bound, main recorder idle,
        // service not started, fallback null; both halves pass.
        if (
                (owner.recorderService == null || owner.recorderService.getRecorder() == null
                        || (!owner.recorderService.getRecorder().isRecording() && !owner.recorderService.isServiceStarted()))
                        && (owner.recorderService == null || owner.recorderService.getFallbackRecorder() == null
                        || (!owner.recorderService.getFallbackRecorder().isRecording() && !owner.recorderService.isServiceStarted()))) {

            if (RecorderUtils.canRecordAudio()) {
                Logger.info(RecordFragment.TAG, "mic available");
                try {
                    owner.startActivityForResult(
                            owner.projectionManager.createScreenCaptureIntent(),
                            1000
                    );
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showShort(owner.activity, R.string.record_not_support);
                }
            } else {
                Logger.info(RecordFragment.TAG, "mic unavailable");
                // If the user accepts, CaptureCallback makes the same request 1000.
                DialogUtils.showMicUnavailable(owner.activity, new CaptureCallback(this));
            }
        }
    }
}
