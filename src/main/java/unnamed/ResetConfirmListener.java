/*
 * Forwards the reset dialog's confirm button to the callback's onAccept, with no other action.
 */
package unnamed;

import android.content.DialogInterface;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final DialogUtils.Callback callback;

	ResetConfirmListener(DialogUtils.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onAccept();
	}
}
