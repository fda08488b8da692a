/*
 * Empty handler for the no-email dialog; pressing it only closes it.
 */
package unnamed;

import android.content.DialogInterface;

final class NoEmailOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
