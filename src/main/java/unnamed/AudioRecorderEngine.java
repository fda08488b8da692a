/*
 * Records the screen with a MediaRecorder whose input surface backs a VirtualDisplay taken from
 * the MediaProjection. The calls run in order: startProjection, then prepare to configure the
 * recorder and output file, then onStart to create the display and start recording, then onStop to
 * stop, scan the file and release the display. After that, finish swaps in a fresh recorder and
 * releaseProjection ends the projection. The recorder, display, projection and outputPath fields
 * are shared with the base-class hooks, which this class calls through super.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;

import com.galrerel.screenrecorder.model.AppInfo;

import java.io.IOException;

public class AudioRecorderEngine extends RecordBlockList {
	static final String LOG_TAG = AudioRecorderEngine.class.getSimpleName();
	/**
	 * The display callback only logs pause, resume and stop events.
	 */
	private final VirtualDisplay.Callback virtualDisplayCallback = new DisplayCallback(this);

	protected VirtualDisplay virtualDisplay;
	protected MediaRecorder mediaRecorder;

	public AudioRecorderEngine(Context context) {
		super(context);
	}

	/**
	 * 开启投影
	 *
	 * @param data   {@link Activity#onActivityResult(int, int, Intent)}回调的Intent产物
	 * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}请求事件结果码
	 */
	@Override
	public void startProjection(Intent data, int resultCode) {
		Logger.info(LOG_TAG, "init ……");
		super.startProjection(data, resultCode);
		// A new recorder is built for each projection, and the previous one is released. reset
		// leaves it in the initial state, so prepare can configure it.
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setOnErrorListener(new ErrorListener(this));
		mediaRecorder.reset();

		Logger.info(LOG_TAG, "init end");
	}

	/**
	 * Configures the recorder for the given app and video size.
	 */
	public void prepare(AppInfo appInfo, int w, int h, int rotation, boolean micAvailable) throws Exception {
		Logger.info(LOG_TAG, "prepare ……");
		// Until startProjection has built a recorder, prepare configures nothing.
		if (mediaRecorder == null) return;
		// The mic source is set only when the setting is on and the mic is available. The AAC
		// block below uses the same test, so a source and an encoder are always set together.
		if (AppSettings.isVideoMicEnabled(context) && micAvailable) {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		}
		// MediaRecorder requires this order: sources, then output format, then encoders, sizes and
		// rates. The SURFACE source is what lets getSurface later feed the VirtualDisplay.
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		// Option level 3 selects the MPEG-4 SP encoder; any other level selects H.264.
		if (AppSettings.getOptionLevel(context) == 3) {
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
		} else {
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		}
		mediaRecorder.setVideoSize(w, h);
		mediaRecorder.setVideoEncodingBitRate(AppSettings.getVideoBitRate(context));
		mediaRecorder.setVideoFrameRate(AppSettings.getVideoFrameRate(context));

		Logger.debug(LOG_TAG, "VideoSize::" + w + "*" + h);
		Logger.debug(LOG_TAG, "FPS::" + AppSettings.getVideoFrameRate(context));
		Logger.debug(LOG_TAG, "BPS::" + AppSettings.getVideoBitRate(context));

		if (AppSettings.isVideoMicEnabled(context) && micAvailable) {
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// This gives mono AAC at 44.1 kHz and 96 kbps.
			mediaRecorder.setAudioSamplingRate(44100);
			mediaRecorder.setAudioEncodingBitRate(96000);
			mediaRecorder.setAudioChannels(1);
		}

		// The file name is built from the app's package name, its name and the video size. The
		// path is kept in outputPath so that onStop can scan the file and the base class can
		// report it.
		outputPath = StorageUtils.createVideoFile(appInfo.getPackageName(), appInfo.getName(), w, h);
		mediaRecorder.setOutputFile(outputPath);
		mediaRecorder.setOrientationHint(ROTATION_ORIENTATIONS.get(rotation + 90));
		// Prepare failures are written to error_log.txt and rethrown, so the recorder is not
		// reported as prepared.
		try {
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			FileSizeFormatter.write(e.toString().getBytes(), "error_log.txt", true);
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			FileSizeFormatter.write(e.toString().getBytes(), "error_log.txt", true);
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			FileSizeFormatter.write(e.toString().getBytes(), "error_log.txt", true);
			throw e;
		}
		super.onPrepared();

		Logger.info(LOG_TAG, "prepare end");
	}

	@Override
	public void onStart() throws Exception {
		Logger.debug(LOG_TAG, "start ……");
		super.onStart();
		if (mediaRecorder == null) return;
		// Setting 0 follows the current screen orientation; values 1 and 2, and any other value,
		// are passed through unchanged.
		int orientationMode = AppSettings.getOrientation(context);
		if (orientationMode == 0) {
			orientationMode = ScreenUtils.getScreenOrientation(context);
		} else if (orientationMode == 1) {
			orientationMode = 1;
		} else if (orientationMode == 2){
			orientationMode = 2;
		}
		// The display draws into the recorder's surface, which exists only after prepare. It must
		// therefore be created after prepare and before start, so that frames arrive once
		// recording begins.
		virtualDisplay = createVirtualDisplay(orientationMode);
		mediaRecorder.start();
		recording = true;
		super.onStart();

		Logger.debug(LOG_TAG, "start end");
	}

	@Override
	public void onStop() {
		Logger.info(LOG_TAG, "stop ……");
		// The flag is cleared first so it reads false even when stop fails.
		recording = false;
		if (mediaRecorder != null) {
			try {
				// Clearing the listeners before stop keeps late callbacks away. After stop, reset
				// returns the recorder to its idle state. Any failure here is written to
				// error_log.txt and swallowed, so the display is still released and the base hook
				// still runs.
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setOnInfoListener(null);
				mediaRecorder.setPreviewDisplay(null);
				mediaRecorder.stop();
				mediaRecorder.reset();

				// The media scan makes the finished file visible to other apps.
				MediaUtils.scanMediaFiles(context, new String[]{outputPath});
			} catch (Exception e) {
				e.printStackTrace();
				FileSizeFormatter.write(e.toString().getBytes(), "error_log.txt", true);
			}
		}
		if (virtualDisplay != null) {
			virtualDisplay.release();
		}
		super.onStop();

		Logger.info(LOG_TAG, "stop end");
	}

	/**
	 * Ends the recorder's life after a stop: it is released, and a new one waits for the next
	 * prepare on the same projection.
	 */
	public void finish() {
		// The replacement recorder carries only the error listener. The next prepare sets every
		// source and encoder on it again.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setOnErrorListener(new ErrorListener(this));
		}
	}

	public void releaseProjection() {
		// The recorder's error listener is dropped, but the recorder itself is not released here.
		if (mediaRecorder != null) {
			mediaRecorder.setOnErrorListener(null);
		}
		if (mediaProjection != null) {
			mediaProjection.unregisterCallback(projectionCallback);
			mediaProjection.stop();
			mediaProjection = null;
		}
	}

	private VirtualDisplay createVirtualDisplay(int rotation) throws Exception {
		// Orientation 1 uses the width and height settings as they are; any other value swaps
		// them. For example, settings of 1280 and 720 give a 1280x720 display for 1 and 720x1280
		// otherwise. The flags make the display public, presentation-capable and auto-mirroring.
		if (rotation == 1) {
			return mediaProjection.createVirtualDisplay(
					LOG_TAG,
					AppSettings.getResolutionWidth(context),
					AppSettings.getResolutionHeight(context),
					ScreenUtils.getDensityDpi(context),
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					mediaRecorder.getSurface(),
					virtualDisplayCallback,
					null);
		} else {
			return mediaProjection.createVirtualDisplay(
					LOG_TAG,
					AppSettings.getResolutionHeight(context),
					AppSettings.getResolutionWidth(context),
					ScreenUtils.getDensityDpi(context),
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
					mediaRecorder.getSurface(),
					virtualDisplayCallback,
					null);
		}
	}
}
