/*
 * Base class for the screen recorders. It holds their shared state: the context, the recording and
 * paused flags, the output path, and the MediaProjection with its manager and callback.
 * startProjection obtains the projection from an activity result. The onStart hook turns on touch
 * display when the cover-display setting is on, and onStop turns it off and reports the finished
 * file. Subclasses call these hooks through super around their own recording work.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.io.File;

public abstract class RecordBlockList {
	private static final String TAG = RecordBlockList.class.getSimpleName();

	public static final String[] MOTO_MODELS = new String[]{"Moto G (2nd Gen)", "Moto G with 4G LTE (2nd Gen)", "MI MAX"};

	public static final String[] HUAWEI_BRANDS = new String[]{"HUAWEI", "Huawei"};

	/**
	 * Maps display rotations 0 to 3 to degrees; for example, rotation 1 maps to 0 and rotation 2
	 * maps to 270.
	 */
	protected static final SparseIntArray ROTATION_ORIENTATIONS = new SparseIntArray();
	static {
		// Display rotation (0-3) to orientation degrees
		ROTATION_ORIENTATIONS.append(0, 90);
		ROTATION_ORIENTATIONS.append(1, 0);
		ROTATION_ORIENTATIONS.append(2, 270);
		ROTATION_ORIENTATIONS.append(3, 180);
	}

	protected boolean recording;
	protected boolean paused;
	protected Context context;
	protected String outputPath;

	protected MediaProjectionManager projectionManager;
	protected MediaProjection mediaProjection;
	protected ProjectionCallback projectionCallback;

	protected RecordBlockList(Context context) {
		this.recording = false;
		this.paused = false;
		this.context = context;
	}

	/**
	 * 开启投影
	 * 
	 * @param data   {@link Activity#onActivityResult(int, int, Intent)}回调的Intent产物
	 * @param resultCode {@link Activity#onActivityResult(int, int, Intent)}请求事件结果码
	 */
	protected void startProjection(Intent data, int resultCode) {
		// The manager and callback are created once and reused. The same callback is registered on
		// each new projection.
		if (projectionManager == null) {			
			initProjectionManager();
		}
		if (projectionCallback == null) {			
			projectionCallback = new ProjectionCallback();
		}
		mediaProjection = projectionManager.getMediaProjection(resultCode, data);
		mediaProjection.registerCallback(projectionCallback, null);
	}

	// 预备设置
	protected void onPrepared() {
	}

	// 开始录制之前
	protected void onStart() throws Exception {
		// The hook only switches touch display on; each subclass starts its own recording before
		// calling it.
		if (AppSettings.isCoverDisplay(context)) {			
			RecorderUtils.enableShowTouches(context);
		}
	}

	// 停止录制时
	protected void onStop() {
		try {
			if (AppSettings.isCoverDisplay(context)) {
				RecorderUtils.disableShowTouches(context);
			}
			// A report is sent only when the output file exists. It carries the parent folder's
			// name and the file's length in bytes. Any failure is logged and swallowed, so onStop
			// never throws.
			if (!TextUtils.isEmpty(outputPath)) {
				File file = new File(outputPath);
				if (file.exists() && file.isFile()) {
					RecordStats.reportVideoFinish(context, file.getParentFile().getName(), file.length(), 0);
				}
			}
		} catch (Exception e) {
			Logger.error(getClass().getSimpleName(), "Infoc 'kkeji_record_videofinish' error...", e);
		}
	}

	protected void initProjectionManager() {
		projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
	}

	/**
	 * Only logs when the system stops the projection.
	 */
	protected class ProjectionCallback extends MediaProjection.Callback {
		@Override
		public void onStop() {
			Logger.info(TAG, "My MediaProjection has been stopped");
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isPaused() {
		return paused;
	}

	public String getOutputPath() {
		return outputPath;
	}
}
