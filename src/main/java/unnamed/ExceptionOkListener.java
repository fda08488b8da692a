/*
 * Button handler with an empty onClick; pressing it only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ExceptionOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
