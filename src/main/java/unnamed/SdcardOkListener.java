/*
 * Empty handler for the storage dialog; pressing it only closes it.
 */
package unnamed;

import android.content.DialogInterface;

final class SdcardOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
