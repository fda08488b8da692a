/*
 * Binder tied to a ServiceRecorder that chooses between two recording engines and passes start,
 * stop, pause and resume requests to the service for the chosen one. The constructor creates one
 * engine from the app's record mode. prepareRecorder re-reads the mode, creates the matching
 * engine if missing, starts its projection and stores the choice in recorderType, which the start,
 * stop, pause and resume calls branch on. serviceStarted is set by startService and cleared when a
 * running recording is stopped.
 */
package unnamed;

import android.content.Intent;
import android.os.Binder;

import com.galrerel.screenrecorder.RecorderApplication;
import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.service.ServiceRecorder;

public class RecorderBinder extends Binder {
    private static final String TAG = RecorderBinder.class.getSimpleName();

    private AudioRecorderEngine recorder;
    private ScreenRecorderEngine fallbackRecorder;
    private boolean serviceStarted = false;
    // 0: 使用 recorder，其他值: 使用 fallbackRecorder
    private int recorderType;
    private ServiceRecorder service;


    public RecorderBinder(ServiceRecorder service) {
        // recorderType starts at 0 and is only updated by prepareRecorder.
        recorderType = 0;
        this.service = service;

        if (AppSettings.getRecordMode(RecorderApplication.getInstance()) == 0) {
            this.recorder = new AudioRecorderEngine(this.service);
        } else {
            this.fallbackRecorder = new ScreenRecorderEngine(this.service);
        }
    }

    public AudioRecorderEngine getRecorder() {
        return recorder;
    }

    public ScreenRecorderEngine getFallbackRecorder() {
        return fallbackRecorder;
    }

    public void startService() {
        service.showStartControls();
        serviceStarted = true;
    }

    public void prepareRecorder(Intent data, int resCode) {
        // The mode is read again here, so if it changed since construction the other engine is
        // created too and both may exist; release handles both.
        recorderType = AppSettings.getRecordMode(service);

        if (recorderType == 0) {
            if (recorder == null) {
                recorder = new AudioRecorderEngine(service);
            }
            recorder.startProjection(data, resCode);
        } else {
            if (fallbackRecorder == null) {
                fallbackRecorder = new ScreenRecorderEngine(service);
            }

            fallbackRecorder.startProjection(data, resCode);
        }
    }

    public void startRecorder(AppInfo targetApp, int width, int height, int rotation, boolean micEnable) {
        if (recorderType == 0) {
            service.configureRecorder(recorder, targetApp, width, height, rotation, micEnable);
        } else {
            service.configureRecorder(fallbackRecorder, targetApp, width, height, rotation, micEnable);
        }
    }

    public void startRecording(boolean gameRestart) throws Exception {
        //如果不是游戏应用重启的引起的录屏重启
        if (!gameRestart) {
            // For a normal start, a running recording is stopped first without force, so nothing
            // happens when idle; a game restart skips this step.
            stopRecorder(false);
        }

        if (recorderType == 0) {
            service.startRecorder(recorder, gameRestart);
        } else {
            service.startRecorder(fallbackRecorder, gameRestart);
        }
    }

    public void stopRecorder(boolean force) {
        Logger.info(TAG, "stopRecorder");
        if (recorderType == 0) {
            // With force set, the service stops the engine even when it reports not recording;
            // serviceStarted is cleared only when a recording was actually running.
            if (recorder.isRecording() || force) {

                if (recorder.isRecording() && serviceStarted) {
                    serviceStarted = false;
                }
                Logger.info(TAG, "stopRecorder 1");
                service.stopRecorder(recorder);
            }
        } else {
            if (fallbackRecorder.isRecording() || force) {
                if (fallbackRecorder.isRecording() && serviceStarted) {
                    serviceStarted = false;
                }
                Logger.info(TAG, "stopRecorder 2");
                service.stopRecorder(fallbackRecorder);
            }
        }
    }

    public void pauseRecorder() {
        Logger.info(TAG, "pauseRecorder");
        // Pause and resume act only when recorderType is 1, and then leave an idle engine, or one
        // already in the target state, alone, so repeated calls do nothing.
        if (recorderType != 1) {
            return;
        }

        if (fallbackRecorder.isRecording()) {
            if (!fallbackRecorder.isPaused()) {
                fallbackRecorder.pauseRecording();
            }
        }
    }

    public void resumeRecorder() {
        Logger.info(TAG, "resumeRecorder");
        if (recorderType != 1) {
            return;
        }

        if (fallbackRecorder.isRecording()) {
            if (fallbackRecorder.isPaused()) {
                fallbackRecorder.resumeRecording();
            }
        }
    }

    public void release() {
        // Each engine that was created is released, which may be both when the mode changed
        // between construction and prepareRecorder.
        if (service != null) {
            if (recorder != null) {
                service.releaseRecorder(recorder);
            }
            if (fallbackRecorder != null) {
                service.releaseRecorder(fallbackRecorder);
            }
        }
    }

    public int getRecorderType() {
        return recorderType;
    }

    public boolean isServiceStarted() {
        return serviceStarted;
    }

    public void setServiceStarted(boolean serviceStarted) {
        this.serviceStarted = serviceStarted;
    }
}
