/*
 * A started and bound Service that drives a floating recording control view, a countdown overlay
 * and an optional camera overlay, and reports to its client through the ResultReceiver taken from
 * a start intent. Pressing start runs the countdown; when it ends, code 100 is sent with the
 * orientation and a restart flag. Pressing stop sends code 101, and stopRecorder stops the engine
 * before sendStopState sends code 2. The public configure, start, stop and release methods take
 * the recorder from their caller. Stop, pause and resume can also arrive as intents from the
 * create*Intent helpers. One extras Bundle is reused for every send, so keys set earlier ride
 * along in later messages.
 */
package com.galrerel.screenrecorder.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;
import android.util.SparseIntArray;
import android.view.Surface;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.widget.CameraFloatingView;
import com.galrerel.screenrecorder.widget.CountdownFloatingView;
import com.galrerel.screenrecorder.widget.RecordingControlFloatingView;
import com.galrerel.screenrecorder.widget.RecordingControlFloatingView.Status;

import unnamed.AppSettings;
import unnamed.AudioRecorderEngine;
import unnamed.FileSizeFormatter;
import unnamed.Logger;
import unnamed.MemoryUtils;
import unnamed.PermissionChecker;
import unnamed.RecordBlockList;
import unnamed.RecordStats;
import unnamed.RecorderBinder;
import unnamed.ScreenRecorderEngine;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;

/**
 * 录屏服务
 * Recorder Service
 */
public class ServiceRecorder extends Service
        implements CountdownFloatingView.OnCountdownFinishedListener,
        RecordingControlFloatingView.OnClosedByMagnetismListener,
        RecordingControlFloatingView.OnRecordingClickListener {

    private static final String TAG = "ServiceRecorder";

    /**
     * Created once in the constructor, returned from every onBind, and queried for the recorder
     * type and the current recorders.
     */
    private RecorderBinder recorderBinder;
    private RecordingControlFloatingView recordingControlView;
    private CountdownFloatingView countdownView;
    private CameraFloatingView cameraView;

    /**
     * resultReceiver and extras are set only by onStartCommand for an intent without a control
     * action. Every send requires them, and each such start replaces extras with an empty Bundle.
     */
    private ResultReceiver resultReceiver;
    private Bundle extras;

    /**
     * Counts configureRecorder failures for the life of this instance; only the first failure
     * triggers a restart.
     */
    private int errorCount;//计算录制异常的次数
    /**
     * Each value equals (90 minus the rotation in degrees) mod 360. For example, ROTATION_180
     * gives 90 − 180 = −90, which wraps to 270.
     */
    private static final SparseIntArray ROTATION_MAP = new SparseIntArray();

    static {
        ROTATION_MAP.append(Surface.ROTATION_0, 90);
        ROTATION_MAP.append(Surface.ROTATION_90, 0);
        ROTATION_MAP.append(Surface.ROTATION_180, 270);
        ROTATION_MAP.append(Surface.ROTATION_270, 180);
    }

    public ServiceRecorder() {
        errorCount = 0;
        recorderBinder = new RecorderBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The overlays are created once per service instance. The camera view is made here only if
        // the avatar setting is on now; otherwise showStartControls creates it later.
        countdownView = new CountdownFloatingView(this);
        recordingControlView = new RecordingControlFloatingView(this);
        if (AppSettings.isAvatarEnabled(this)) {
            cameraView = new CameraFloatingView(this);
        }
        countdownView.setOnCountdownFinishedListener(this);
        recordingControlView.setOnRecordingClickListener(this);
        recordingControlView.setOnClosedByApplyingMagnetismListener(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Control actions go through the control view's own click handlers so its status stays
            // in step. Closing system dialogs then collapses, for example, an open notification
            // shade.
            if ("com.galrerel.screenrecorder.ui.service.action.STOP_RECORDING".equals(intent.getAction())) {
                recordingControlView.onStopClicked();
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } else if ("com.galrerel.screenrecorder.ui.service.action.PAUSE_RECORDING".equals(intent.getAction())) {
                recordingControlView.onPauseClicked();
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } else if ("com.galrerel.screenrecorder.ui.service.action.RESUME_RECORDING".equals(intent.getAction())) {
                recordingControlView.onResumeClicked();
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } else {
                // Any other intent, including one with no action, stores the receiver and a fresh
                // Bundle. If the extra is missing, resultReceiver becomes null.
                resultReceiver = intent.getParcelableExtra("extra_result_receiver_recorder");
                extras = new Bundle();
            }
        }

        return START_STICKY;//只要服务保持开启就再次开启此服务，但是intent不会保存，意味着intent会为null
    }

    @Override
    public IBinder onBind(Intent intent) {
        return recorderBinder;
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the critical running level triggers cleanup, and TRIM_MEMORY_COMPLETE is only
        // reported; other levels go straight to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            releaseResources(true);
        } else if (level == TRIM_MEMORY_COMPLETE) {
            RecordStats.reportLowMemory(this, 2);
        }
        super.onTrimMemory(level);
    }

    /**
     * 自定义资源释放
     *
     * @param flag be release
     */
    private void releaseResources(boolean flag) {
        try {
            // Cleanup runs only when the flag is set and a binder exists, and any exception is
            // printed rather than thrown.
            if (recorderBinder != null && flag) {
                MemoryUtils.cleanMemory(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Each overlay is torn down with its own call and its reference cleared.
        if (countdownView != null) {
            countdownView.dismiss();
            countdownView = null;
        }
        if (recordingControlView != null) {
            recordingControlView.release();
            recordingControlView = null;
        }
        if (cameraView != null) {
            cameraView.destroy();
            cameraView = null;
        }
        super.onDestroy();
    }

    /**
     * The avatar setting is re-read on every call, so turning it on after onCreate still brings up
     * the camera view.
     */
    public void showStartControls() {
        recordingControlView.setStatus(Status.START);
        if (AppSettings.isAvatarEnabled(this)) {
            if (cameraView == null) {
                cameraView = new CameraFloatingView(this);
            }
            cameraView.show();
        }
    }

    private void notifyStartRecorder(boolean restart) {
        Logger.info(TAG, "notify StartRecorder");
        // Mode 0 sends the orientation the display shows now, and modes 1 and 2 the one they fix,
        // each as a Configuration orientation constant. Any other mode value is passed through as
        // is.
        int opt = AppSettings.getOrientation(this);
        int orientation;
        // Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2, so modes 1 and 2
        // end up sending their own value.
        if (opt == 0) {
            orientation = ScreenUtils.getDisplayRotation(this);
        } else if (opt == 1) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (opt == 2) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = opt;
        }
        extras.putInt("arg_orientation", orientation);
        // 重新开启录屏或没有RECORD_AUDIO权限时，值为true
        extras.putBoolean("arg_restart_record", restart);
        // Code 100 goes out in the shared Bundle, so a key set earlier, such as arg_stop_record,
        // is still present.
        resultReceiver.send(100, extras);
    }

    private void notifyStopRecorder() {
        Logger.info(TAG, "notify StopRecorder");
        extras.putInt("arg_stop_record", 1);
        // Only reports code 101; the recorder itself is stopped later through stopRecorder.
        resultReceiver.send(101, extras);
    }

    private void sendStopState() {
        try {
            // When the setting asks for the video list, the camera and controls are hidden and the
            // flag is true; otherwise the controls return to START.
            if (AppSettings.isToVideoList(this)) {
                if (AppSettings.isAvatarEnabled(this)) {
                    if (cameraView != null) {
                        cameraView.hide();
                    }
                }
                recordingControlView.setStatus(Status.HIDE);
                extras.putBoolean("arg_stop_record_to_video_list", true);
            } else {// 不跳转到录屏列表界面
                recordingControlView.setStatus(Status.START);
                extras.putBoolean("arg_stop_record_to_video_list", false);
            }
            // The delay is 0 for recorder type 0 and 1000 for any other type.
            if(recorderBinder.getRecorderType() == 0) {
                extras.putInt("arg_stop_record_delayed_time", 0);
            } else {
                extras.putInt("arg_stop_record_delayed_time", 1000);
            }
            // Code 2 is sent; an exception here, such as a missing receiver, is printed and
            // swallowed.
            resultReceiver.send(2, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the recorder and then gives its output path and the app name to the control view.
     * On an exception, the error text is appended to error_log.txt. Only the first failure
     * (errorCount 0, then 1) turns the microphone off and restarts the recorder; later failures
     * only log and count.
     */
    public void configureRecorder(RecordBlockList recorder, AppInfo appInfo,
                                  int width, int height, int rotation, boolean microphone) {
        try {
            // The type checks are independent: a recorder matching neither is not prepared, but
            // its output path is still read.
            if (recorder instanceof AudioRecorderEngine){
                ((AudioRecorderEngine) recorder).prepare(appInfo, width, height, rotation, microphone);
            }
            if (recorder instanceof ScreenRecorderEngine){
                ((ScreenRecorderEngine) recorder).prepare(appInfo, width, height, rotation, microphone);
            }
            recordingControlView.setVideoFile(recorder.getOutputPath());
            recordingControlView.setRecordAppName(appInfo.getName());
        } catch (Exception e) {
            e.printStackTrace();
            FileSizeFormatter.write(e.toString().getBytes(), "error_log.txt", true);
            if (0 == errorCount) {
                AppSettings.setVideoMicEnabled(this, false);
                restartRecorder(recorder);
            }
            errorCount++;
        }
    }

    public void startRecorder(RecordBlockList recorder, boolean restart) throws Exception {
        try {
            AudioRecorderEngine audioEngine = null;
            ScreenRecorderEngine screenEngine = null;
            // The engine is started first, so the status and permission steps below only run once
            // start succeeded.
            if (recorder instanceof AudioRecorderEngine) {
                audioEngine = (AudioRecorderEngine) recorder;
                audioEngine.onStart();
                Logger.info(TAG, "startRecorder 1 ……");
            }
            if (recorder instanceof ScreenRecorderEngine) {
                screenEngine = (ScreenRecorderEngine) recorder;
                screenEngine.onStart();
                Logger.info(TAG, "startRecorder 2 ……");
            }
            AppSettings.setAppRecordFinish(this, false);
            // 重新开始录屏时，不再检查录音权限
            if (restart) {
                // On a restart the permission check is skipped, and the status depends on recorder
                // type: type 0 gets STOP and others STOP_ADV.
                if(recorderBinder.getRecorderType() == 0) {
                    recordingControlView.setStatus(Status.STOP);
                } else {
                    recordingControlView.setStatus(Status.STOP_ADV);
                }
            } else if (AppSettings.isVideoMicEnabled(this)) {
                // 检查录音权限
                int result = PermissionChecker.checkPermission(this, 27);
                // Result 0 keeps the microphone on, and result 1 turns it off and restarts each
                // matching engine. Any other result sets the stop status but leaves the microphone
                // setting unchanged.
                if (result == 0) {
                    Logger.info(TAG, "get record_audio permission ok ");
                    AppSettings.setVideoMicEnabled(this, true);
                    if(recorderBinder.getRecorderType() == 0) {
                        recordingControlView.setStatus(Status.STOP);
                    } else {
                        recordingControlView.setStatus(Status.STOP_ADV);
                    }
                } else if (result == 1) {
                    Logger.info(TAG, "get record_audio permission no ");
                    AppSettings.setVideoMicEnabled(this, false);
                    if (audioEngine != null) {
                        this.restartRecorder(audioEngine);
                    }
                    if (screenEngine != null) {
                        this.restartRecorder(screenEngine);
                    }
                } else {
                    Logger.info(TAG, "get record_audio permission error ");
                    if(recorderBinder.getRecorderType() == 0) {
                        recordingControlView.setStatus(Status.STOP);
                    } else {
                        recordingControlView.setStatus(Status.STOP_ADV);
                    }
                }
            } else {
                if(recorderBinder.getRecorderType() == 0) {
                    recordingControlView.setStatus(Status.STOP);
                } else {
                    recordingControlView.setStatus(Status.STOP_ADV);
                }
            }
        } catch (Exception e) {
            // Any exception from starting returns the controls to START and shows a toast, so the
            // method does not throw despite its throws clause.
            recordingControlView.setStatus(Status.START);
            ToastUtils.showShort(this, R.string.record_exception_no_support);
            e.printStackTrace();
        }
        Logger.info(TAG, "startRecorder end");
    }


    /**
     * The order is deny flag, then stop, which sends code 2 through sendStopState, then a start
     * request with restart true. The client therefore receives code 2 before code 100.
     */
    public void restartRecorder(RecordBlockList recorder) {
        try {
            AppSettings.setDenyRecordAudio(this, true);
            stopRecorder(recorder);
            notifyStartRecorder(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecorder(RecordBlockList recorder) {
        Logger.info(TAG, "stopRecorder");
        // A null recorder returns without marking the recording finished or sending a stop state.
        if (recorder == null){
            return;
        }
        AppSettings.setAppRecordFinish(this, true);
        if (recorder instanceof AudioRecorderEngine){
            ((AudioRecorderEngine) recorder).onStop();
        }
        if (recorder instanceof ScreenRecorderEngine){
            ((ScreenRecorderEngine) recorder).onStop();
        }
        sendStopState();
    }

    /**
     * After releasing the projection, stopSelf ends the service once it is also unbound, and
     * onDestroy then tears down the overlays.
     */
    public void releaseRecorder(RecordBlockList recorder) {
        if(recorder instanceof AudioRecorderEngine){
            ((AudioRecorderEngine) recorder).releaseProjection();
        }
        if (recorder instanceof ScreenRecorderEngine){
            ((ScreenRecorderEngine) recorder).releaseProjection();
        }
        stopSelf();
    }

    @Override
    public void onCountdownFinished(CountdownFloatingView view) {
        // A normal start, so the microphone permission path in startRecorder applies.
        notifyStartRecorder(false);
    }

    @Override
    public void onStartClicked() {
        // PROGRESS is shown while the countdown runs, until the countdown's finish callback sends
        // the start request.
        recordingControlView.setStatus(Status.PROGRESS);
        countdownView.startCountdown();
        countdownView.show();
    }

    @Override
    public void onPauseRequested() {
        if (recorderBinder != null){
            recorderBinder.pauseRecorder();
        }
    }

    @Override
    public void onResumeRequested() {
        if (recorderBinder != null){
            recorderBinder.resumeRecorder();
        }
    }

    @Override
    public void onStopRequested() {
        // Shows PROGRESS and reports code 101, but does not stop the engine itself.
        recordingControlView.setStatus(Status.PROGRESS);
        notifyStopRecorder();
    }

    @Override
    public void onClosedByMagnetism() {
        // Closing the controls hides the camera, marks the service as not started, and releases
        // the projection of both the main and the fallback recorder; exceptions are printed.
        if (AppSettings.isAvatarEnabled(this)) {
            if (cameraView != null) {
                cameraView.hide();
            }
        }
        try {
            if (recorderBinder != null) {
                recorderBinder.setServiceStarted(false);
            }
            if (recorderBinder.getRecorder() != null) {
                recorderBinder.getRecorder().releaseProjection();
            }
            if (recorderBinder.getFallbackRecorder() != null) {
                recorderBinder.getFallbackRecorder().releaseProjection();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explicit intents for this service whose actions match the branches in onStartCommand; sent
     * with startService, they act on the current controls without replacing resultReceiver or
     * extras.
     */
    public static Intent createStopIntent(Context context) {
        final Intent stopIntent = new Intent(context, ServiceRecorder.class);
        stopIntent.setAction("com.galrerel.screenrecorder.ui.service.action.STOP_RECORDING");
        return stopIntent;
    }

    public static Intent createPauseIntent(Context context) {
        final Intent pauseIntent = new Intent(context, ServiceRecorder.class);
        pauseIntent.setAction("com.galrerel.screenrecorder.ui.service.action.PAUSE_RECORDING");
        return pauseIntent;
    }

    public static Intent createResumeIntent(Context context) {
        final Intent resumeIntent = new Intent(context, ServiceRecorder.class);
        resumeIntent.setAction("com.galrerel.screenrecorder.ui.service.action.RESUME_RECORDING");
        return resumeIntent;
    }
}
