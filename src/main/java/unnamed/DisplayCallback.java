/*
 * Logs the pause, resume and stop events of the VirtualDisplay that AudioRecorderEngine creates.
 * The held engine reference is not read by any of these methods.
 */
package unnamed;

import android.hardware.display.VirtualDisplay;

class DisplayCallback extends VirtualDisplay.Callback {
    final AudioRecorderEngine outerRecorder;

    DisplayCallback(AudioRecorderEngine outer) {
        outerRecorder = outer;
    }

    @Override
    public void onPaused() {
        Logger.verbose(AudioRecorderEngine.LOG_TAG, "Callback#onPaused:");
    }

    @Override
    public void onResumed() {
        Logger.verbose(AudioRecorderEngine.LOG_TAG, "Callback#onResumed:");
    }

    @Override
    public void onStopped() {
        Logger.verbose(AudioRecorderEngine.LOG_TAG, "Callback#onStopped:");
    }
}
