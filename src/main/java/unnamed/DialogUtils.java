/*
 * Builds and shows AlertDialogs for storage, recording, email, microphone, video-size and reset
 * events. Each button gets a small DialogInterface listener. The listeners given a Callback
 * forward to onAccept or onCancel, so the caller decides what a choice does. Several dialogs are
 * gated by AppSettings flags, and some set those flags so they appear only once.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galrerel.screenrecorder.R;

public class DialogUtils {

	/**
	 * Shown only while the movies directory is neither writable nor already moved. The OK listener
	 * sets the moved flag, which stops later calls from showing it.
	 */
	public static void showMoveVideoNotice(Context context) {
		if(!AppSettings.isDirectoryMoviesCanWrite(context) && !AppSettings.isDirectoryMoviesMove(context)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.move_video_notice);
			builder.setMessage(R.string.move_video_content);
			builder.setNegativeButton(R.string.move_video_ok, new MoveVideoNoticeListener(context));
			builder.show();
		}

	}

	/**
	 * Shown only when MediaUtils reports too little space. The message includes the free size
	 * formatted by FileSizeFormatter. The dialog cannot be cancelled, so only the button closes
	 * it.
	 */
	public static void showSdcardUnavailable(Context context) {
		if(!MediaUtils.hasEnoughSpace()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.sdcard_available);
			builder.setMessage(context.getString(R.string.sdcard_available_content, FileSizeFormatter.formatSize(DeviceInfo.getAvailableSdcardSize())));
			builder.setNegativeButton(R.string.sdcard_available_ok, new SdcardOkListener());
			builder.setCancelable(false);
			builder.show();
		}

	}

	public static void showNoEmailDialog(Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.email_no_email_title);
		builder.setMessage(R.string.email_no_email);
		builder.setPositiveButton(R.string.email_ok, new NoEmailOkListener());
		builder.show();
	}

	/**
	 * Runs only when the record-finish flag is false. It reports a crash, turns show-touches off,
	 * shows three choices, then sets the flag, so repeat calls do nothing until the flag is
	 * cleared.
	 */
	public static void showRecordExceptionDialog(Context context) {
		if(!AppSettings.isAppRecordFinish(context)) {
			RecordStats.reportCrash(context);
			RecorderUtils.disableShowTouches(context);
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.record_exception_title);
			builder.setMessage(R.string.record_exception_desc);
			builder.setNeutralButton(R.string.record_exception_cancel, new RecordExceptionCancelListener());
			builder.setPositiveButton(R.string.record_exception_feedback, new RecordExceptionFeedbackListener(context));
			builder.setNegativeButton(R.string.help_center, new HelpCenterListener(context));
			builder.show();
			AppSettings.setAppRecordFinish(context, true);
		}

	}

	public static void showExceptionDialog(Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.exception_title);
		builder.setMessage(R.string.exception_desc);
		builder.setPositiveButton(R.string.exception_ok, new ExceptionOkListener());
		builder.setNegativeButton(R.string.exception_feedback, new ExceptionFeedbackListener(context));
		builder.show();
	}

	/**
	 * Does nothing for a null or empty size. "0*0" is replaced by the localized auto label, then
	 * single quotes are removed, e.g. "'1280*720'" becomes "1280*720". A missing resource is
	 * caught, and then no dialog is shown.
	 */
	public static void showVideoSizeWarning(Context context, String videoSize, final Callback callback) {
		if(!TextUtils.isEmpty(videoSize)) {
			if(videoSize.equalsIgnoreCase("0*0")) {
				videoSize = context.getResources().getString(R.string.video_setting_dp_auto);
			}

			videoSize = videoSize.replace("\'", "");

			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.video_setting_dp_warning);
				builder.setMessage(context.getResources().getString(R.string.video_setting_dp_warning_content, videoSize));
				builder.setPositiveButton(R.string.video_setting_dp_warning_try, new VideoSizeRetryListener(callback));
				builder.setNegativeButton(R.string.video_setting_dp_warning_cancel, new VideoSizeCancelListener(callback));
				builder.setCancelable(false);
				builder.show();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	public static void showRecordMicNotice(Context context) {
		// The flag is set before the dialog shows, so it appears only once even if dismissed
		// without a tap.
		if(!AppSettings.isNoticeRecordInternal(context)) {
			AppSettings.setNoticeRecordInternal(context, true);
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.record_mic);
			builder.setMessage(R.string.record_mic_content);
			builder.setNegativeButton(R.string.record_mic_ok, new MicNoticeOkListener());
			builder.show();
		}

	}

	/**
	 * The positive button, labelled cancel, calls onCancel. The negative button, labelled
	 * continue, calls onAccept. The dialog is not cancelable.
	 */
	public static void showMicUnavailable(Context context, final Callback callback) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.record_mic_unavailable);
		builder.setMessage(context.getResources().getString(R.string.record_mic_unavailable_content));
		builder.setPositiveButton(R.string.record_mic_unavailable_cancel, new MicCancelListener(callback));
		builder.setNegativeButton(R.string.record_mic_unavailable_continue, new MicContinueListener(callback));
		builder.setCancelable(false);
		builder.show();
	}


	/**
	 * Cancelable, so dismissing it with back or an outside touch calls neither callback method.
	 */
	public static void showResetConfirm(Context context, final Callback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.reset);
		builder.setMessage(context.getResources().getString(R.string.reset_video_setting_notice));
		builder.setNegativeButton(R.string.cancel, new ResetCancelListener(callback));
		builder.setPositiveButton(R.string.email_ok, new ResetConfirmListener(callback));
		builder.show();
	}

	public interface Callback {
		void onAccept();

		void onCancel();
	}
}
