/*
 * Forwards a button press to the callback's onCancel. showMicUnavailable wires it to the positive
 * button.
 */
package unnamed;

import android.content.DialogInterface;

final class MicCancelListener implements DialogInterface.OnClickListener {
	final DialogUtils.Callback callback;

	MicCancelListener(DialogUtils.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onCancel();
	}
}
