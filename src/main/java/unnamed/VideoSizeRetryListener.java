/*
 * Forwards the video-size warning's retry button to the callback's onAccept, with no other action.
 */
package unnamed;

import android.content.DialogInterface;

final class VideoSizeRetryListener implements DialogInterface.OnClickListener {
	final DialogUtils.Callback callback;

	VideoSizeRetryListener(DialogUtils.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onAccept();
	}
}
