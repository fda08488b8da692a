/*
 * Button handler that opens the help center activity from the stored context. It then reports
 * RecordStats setting 26 with value "1".
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.galrerel.screenrecorder.ui.activity.ActivityHelpCenter;

final class HelpCenterListener implements DialogInterface.OnClickListener {
	final Context context;

	HelpCenterListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.context.startActivity(ActivityHelpCenter.createIntent(this.context));
		RecordStats.reportSetting(this.context, 26, "1");
	}
}
