/*
 * Forwards the video-size warning's cancel button to the callback's onCancel, with no other
 * action.
 */
package unnamed;

import android.content.DialogInterface;

final class VideoSizeCancelListener implements DialogInterface.OnClickListener {
	final DialogUtils.Callback callback;

	VideoSizeCancelListener(DialogUtils.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onCancel();
	}
}
