/*
 * Records the screen by encoding into a MediaMuxerWrapper. prepare creates the output file and the
 * muxer, then builds a virtual-display video encoder with it, plus an audio encoder when the mic
 * setting is on and a mic is available. The encoders are not kept here. onStart, onStop,
 * pauseRecording and resumeRecording drive the muxer under one lock and keep the recording and
 * paused flags in step. finishRecording then hands the file to the media scanner.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrerel.screenrecorder.model.AppInfo;

public class ScreenRecorderEngine extends RecordBlockList {
    static final String TAG = ScreenRecorderEngine.class.getSimpleName();
    private static final VideoEncoder.Callback ENCODER_CALLBACK = new LoggingEncoderCallback();

    /**
     * This empty array serves only as the monitor for start, stop, pause and resume, so those
     * calls cannot interleave.
     */
    private final byte[] lock = new byte[0];
    private MediaMuxerWrapper muxer;

    public ScreenRecorderEngine(Context context) {
        super(context);
    }

    @Override
    public void startProjection(Intent data, int resultCode) {
        super.startProjection(data, resultCode);
    }

    public void prepare(AppInfo appInfo, int w, int h, int rotation, boolean micAvailable) throws Exception {
        // prepare runs outside the lock and replaces the muxer field. The video encoder uses
        // mediaProjection, so startProjection must come first.
        outputPath = StorageUtils.createVideoFile(appInfo.getPackageName(), appInfo.getName(), w, h);
        muxer = new MediaMuxerWrapper(outputPath);
        new VirtualDisplayEncoder(muxer, ENCODER_CALLBACK, mediaProjection, w, h, ScreenUtils.getDensityDpi(context));
        if (AppSettings.isVideoMicEnabled(context)) {
            if (micAvailable) {
                new AudioEncoder(muxer, ENCODER_CALLBACK);
                Logger.info(TAG, "mic available");
            } else {
                Logger.info(TAG, "mic unavailable");
            }
        }
        super.onPrepared();
    }

    @Override
    public void onStart() throws Exception {
        synchronized (lock) {
            if (muxer != null) {
                // The muxer is prepared and started only here, after every encoder has been built
                // with it in prepare.
                muxer.prepare();
                muxer.startRecording();
                Logger.debug(TAG, "MediaRecorder start");
                recording = true;
                paused = false;
                super.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        synchronized (lock) {
            if (muxer != null) {
                recording = false;
                paused = false;
                muxer.stopRecording();
                // Setting the muxer to null turns later stop, pause and resume calls into no-ops
                // until the next prepare.
                muxer = null;
                super.onStop();
            }
        }
    }

    public void pauseRecording() {
        synchronized (lock) {
            if (muxer != null) {
                muxer.pauseRecording();
                Logger.info(TAG, "pauseRecording");
                paused = true;
            }
        }
    }

    public void resumeRecording() {
        synchronized (lock) {
            if (muxer != null) {
                muxer.resumeRecording();
                Logger.info(TAG, "resumeRecording");
                paused = false;
            }
        }
    }

    /**
     * The muxer has completed the file on stop; the finished recording is handed to the media
     * scanner.
     */
    public void finishRecording() {
        // The scan happens only when not recording and a path is set. outputPath keeps the last
        // file after stop, so a second call scans the same file again.
        if (!recording && !TextUtils.isEmpty(outputPath)) {
            MediaUtils.scanMediaFiles(context, new String[]{outputPath});
        }
    }

    public void releaseProjection() {
        // Stops and drops the projection; a new startProjection is needed before the next prepare.
        if (mediaProjection != null) {
            mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
    }
}
