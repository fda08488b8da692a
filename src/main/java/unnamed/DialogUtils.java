package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.k;
import android.text.TextUtils;

import com.galrerel.screenrecorder.R;

public class DialogUtils {

	/**
	 * Shown only while the movies directory is not writable and videos have not been moved.
	 * Confirming sets the moved flag, so it is not shown again.
	 */
	public static void showMoveVideoNotice(Context context) {
		if(!AppSettings.isDirectoryMoviesCanWrite(context) && !AppSettings.isDirectoryMoviesMove(context)) {
			final k.a builder = new k.a(context);
			builder.a(R.string.move_video_notice);
			builder.b(R.string.move_video_content);
			builder.a(R.string.move_video_ok, new MoveVideoNoticeListener(context));
			builder.b();
		}

	}

	/**
	 * Shown only when free space is insufficient, with the available size formatted into the
	 * message.
	 */
	public static void showSdcardUnavailable(Context context) {
		if(!MediaUtils.hasEnoughSpace()) {
			final k.a builder = new k.a(context);
			builder.a(R.string.sdcard_available);
			builder.b(context.getString(R.string.sdcard_available_content, FileSizeFormatter.formatSize(DeviceInfo.getAvailableSdcardSize())));
			builder.a(R.string.sdcard_available_ok, new SdcardOkListener());
			builder.a(false);
			builder.b();
		}

	}

	public static void showNoEmailDialog(Context context) {
		final k.a builder = new k.a(context);
		builder.a(R.string.email_no_email_title);
		builder.b(R.string.email_no_email);
		builder.b(R.string.email_ok, new NoEmailOkListener());
		builder.b();
	}

	/**
	 * Runs only while the last recording is not marked finished. It reports a crash and turns off
	 * touch display, then marks the recording finished, so it appears once per unfinished
	 * recording.
	 */
	public static void showRecordExceptionDialog(Context context) {
		if(!AppSettings.isAppRecordFinish(context)) {
			RecordStats.reportCrash(context);
			RecorderUtils.disableShowTouches(context);
			final k.a builder = new k.a(context);
			builder.a(R.string.record_exception_title);
			builder.b(R.string.record_exception_desc);
			builder.c(R.string.record_exception_cancel, new RecordExceptionCancelListener());
			builder.b(R.string.record_exception_feedback, new RecordExceptionFeedbackListener(context));
			builder.a(R.string.help_center, new HelpCenterListener(context));
			builder.b();
			AppSettings.setAppRecordFinish(context, true);
		}

	}

	public static void showExceptionDialog(Context context) {
		final k.a builder = new k.a(context);
		builder.a(R.string.exception_title);
		builder.b(R.string.exception_desc);
		builder.b(R.string.exception_ok, new ExceptionOkListener());
		builder.a(R.string.exception_feedback, new ExceptionFeedbackListener(context));
		builder.b();
	}

	public static void showVideoSizeWarning(Context context, String videoSize, final Callback callback) {
		// A null or empty size shows no dialog. A size of "0*0" is shown as the automatic label.
		if(!TextUtils.isEmpty(videoSize)) {
			if(videoSize.equalsIgnoreCase("0*0")) {
				videoSize = context.getResources().getString(R.string.video_setting_dp_auto);
			}

			videoSize.replace("\'", "");

			try {
				final k.a builder = new k.a(context);
				builder.a(R.string.video_setting_dp_warning);
				builder.b(context.getResources().getString(R.string.video_setting_dp_warning_content, videoSize));
				builder.b(R.string.video_setting_dp_warning_try, new VideoSizeRetryListener(callback));
				builder.a(R.string.video_setting_dp_warning_cancel, new VideoSizeCancelListener(callback));
				builder.a(false);
				builder.b();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	public static void showRecordMicNotice(Context context) {
		if(!AppSettings.isNoticeRecordInternal(context)) {
			// The flag is set before showing, so the notice appears at most once.
			AppSettings.setNoticeRecordInternal(context, true);
			final k.a builder = new k.a(context);
			builder.a(R.string.record_mic);
			builder.b(R.string.record_mic_content);
			builder.a(R.string.record_mic_ok, new MicNoticeOkListener());
			builder.b();
		}

	}

	public static void showMicUnavailable(Context context, final Callback callback) {
		final k.a builder = new k.a(context);
		builder.a(R.string.record_mic_unavailable);
		builder.b(context.getResources().getString(R.string.record_mic_unavailable_content));
		builder.b(R.string.record_mic_unavailable_cancel, new MicCancelListener(callback));
		builder.a(R.string.record_mic_unavailable_continue, new MicContinueListener(callback));
		builder.a(false);
		builder.b();
	}


	public static void showResetConfirm(Context context, final Callback callback) {
		k.a builder = new k.a(context);
		builder.a(R.string.reset);
		builder.b(context.getResources().getString(R.string.reset_video_setting_notice));
		builder.a(R.string.cancel, new ResetCancelListener(callback));
		builder.b(R.string.email_ok, new ResetConfirmListener(callback));
		builder.b();
	}

	/**
	 * Retry, continue and confirm listeners call onAccept. Cancel listeners call onCancel.
	 */
	public interface Callback {
		void onAccept();

		void onCancel();
	}
}
