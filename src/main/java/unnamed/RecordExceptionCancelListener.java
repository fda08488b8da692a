/*
 * Empty handler for the unfinished-recording dialog's neutral button.
 */
package unnamed;

import android.content.DialogInterface;

final class RecordExceptionCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
