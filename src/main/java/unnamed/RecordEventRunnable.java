/*
 * Carries one recorder event from the result receiver onto the UI thread and acts on eventType:
 * 100 starts recording with an orientation, 101 stops the recorder, and 2 reports that recording
 * ended. The bundle must be non-null, since RecordFragment.onResult drops events that have none.
 */
package unnamed;

import android.os.Bundle;

// 录屏事件相应
class RecordEventRunnable implements Runnable {

    final RecordFragment owner;
    final int eventType;
    final Bundle bundle;

    RecordEventRunnable(RecordFragment owner, int eventType, Bundle bundle) {
        this.owner = owner;
        this.eventType = eventType;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // 开始录制
        if (100 == eventType) {
            // 「方向」，用以决定是「竖屏录制」还是「横屏录制」
            final int recordOrientation = bundle.getInt("arg_orientation", 0);
            final boolean restart = bundle.getBoolean("arg_restart_record", false);

            // Zero, the default when the key is missing, ignores the event;
            // startRecordingWithOrientation acts only on 1 and 2.
            if (recordOrientation > 0) {
                owner.startRecordingWithOrientation(recordOrientation, restart);
            }
        }

        // 停止录制
        if (101 == eventType) {
            final int stop = bundle.getInt("arg_stop_record", 0);

            if (stop > 0) {
                owner.stopScreenRecorder();
            }
        }

        // 录像结束
        if (2 == eventType) {
            final boolean toVideoList = bundle.getBoolean("arg_stop_record_to_video_list", true);
            final int delayedTime = bundle.getInt("arg_stop_record_delayed_time", 0);

            // The host is told before the recorders are finished. With toVideoList false, neither
            // recorder is finished here.
            owner.recordStopListener.onRecordStopped(toVideoList, delayedTime);

            if (toVideoList) {

                // Failures while finishing are only printed, so this event does not throw on the
                // UI thread.
                try {
                    if (owner.recorderService.getRecorder() != null) {
                        owner.recorderService.getRecorder().finish();
                    }

                    if (owner.recorderService.getFallbackRecorder() != null) {
                        owner.recorderService.getFallbackRecorder().finishRecording();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
