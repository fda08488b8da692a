/*
 * Dialog button handler that emails an error report through EmailSender using its stored context,
 * whichever button was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ExceptionFeedbackListener implements DialogInterface.OnClickListener {
	final Context context;

	ExceptionFeedbackListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EmailSender.sendErrorReport(this.context, true);
	}
}
