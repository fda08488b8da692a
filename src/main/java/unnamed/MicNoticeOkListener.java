/*
 * Empty handler for the microphone notice; pressing it only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class MicNoticeOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
