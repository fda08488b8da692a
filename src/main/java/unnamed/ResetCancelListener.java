/*
 * Forwards the reset dialog's cancel button to the callback's onCancel, with no other action.
 */
package unnamed;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {
	final DialogUtils.Callback callback;

	ResetCancelListener(DialogUtils.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onCancel();
	}
}
