/*
 * Receives MediaRecorder errors for AudioRecorderEngine and logs only a fixed message. The error
 * codes and the held engine reference are ignored.
 */
package unnamed;

import android.media.MediaRecorder;

class ErrorListener implements MediaRecorder.OnErrorListener {
    final AudioRecorderEngine outerRecorder;

    ErrorListener(AudioRecorderEngine outer) {
        outerRecorder = outer;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Logger.info(AudioRecorderEngine.LOG_TAG, "Called when an error occurs while recording");
    }
}
