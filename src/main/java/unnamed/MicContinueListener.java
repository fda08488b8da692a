/*
 * Forwards a button press to the callback's onAccept. showMicUnavailable wires it to the negative
 * button.
 */
package unnamed;

import android.content.DialogInterface;

final class MicContinueListener implements DialogInterface.OnClickListener {
	final DialogUtils.Callback callback;

	MicContinueListener(DialogUtils.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onAccept();
	}
}
