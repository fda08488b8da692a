/*
 * Sets the movies-moved flag on click, which stops showMoveVideoNotice from showing again.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class MoveVideoNoticeListener implements DialogInterface.OnClickListener {
	final Context context;

	MoveVideoNoticeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.setDirectoryMoviesMove(this.context, true);
	}
}
