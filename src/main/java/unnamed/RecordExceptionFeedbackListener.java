/*
 * Button handler for the unfinished-recording dialog. It appends three notes to "error_log.txt",
 * including the app count and names saved by CleanTask, reports setting 25, then emails an error
 * report.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RecordExceptionFeedbackListener implements DialogInterface.OnClickListener {
	final Context context;

	RecordExceptionFeedbackListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Appends, so earlier log content is kept. All three writes finish before sendErrorReport
		// runs.
		FileSizeFormatter.writeBytes("\n record not finish \n".getBytes(), "error_log.txt", true);
		FileSizeFormatter.writeBytes(("\n record last apps num \n" + AppSettings.getMobileRunningAppNums(this.context)).getBytes(), "error_log.txt", true);
		FileSizeFormatter.writeBytes(("\n record last apps \n" + AppSettings.getMobileRunningAppNames(this.context)).getBytes(), "error_log.txt", true);
		RecordStats.reportSetting(this.context, 25, "1");
		EmailSender.sendErrorReport(this.context, true);
	}
}
