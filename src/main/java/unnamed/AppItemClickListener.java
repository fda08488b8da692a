/*
 * Handles taps on the grid that RecordFragment builds. Tapping an app stores it in the shared
 * RecordFragment.selectedApp and starts the capture request through startRecording. A null item
 * instead opens the app-management screen with the adapter's list, trimmed as below, and its
 * result returns to RecordFragment under request code 1001.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.activity.ActivityAppManage;
import com.galrerel.screenrecorder.ui.adapter.AdapterCanRecord;

import java.util.ArrayList;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    final RecordFragment owner;

    AppItemClickListener(RecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null item marks the add tile, and selectedApp is set to null in that case too.
        RecordFragment.selectedApp = (AppInfo) adapterView.getAdapter().getItem(position);

        // 最后一项，+
        if (RecordFragment.selectedApp == null) {

            AdapterCanRecord appInfoAdapter = (AdapterCanRecord) adapterView.getAdapter();
            ArrayList<AppInfo> appInfos = appInfoAdapter.getAppInfoList();

            int pos = 0;
            int index = 0;
            // The loop keeps the index of the last entry whose package matches this app's,
            // ignoring case. Null entries are skipped but still counted.
            for (AppInfo appInfo : appInfos) {
                if (appInfo != null) {
                    if (owner.activity.getPackageName().equalsIgnoreCase(appInfo.getPackageName())) {
                        pos = index;
                    }
                }
                index++;
            }

            // 不显示自身
            appInfos.remove(pos);

            Intent intent = ActivityAppManage.createIntent(owner.activity, appInfos);
            owner.startActivityForResult(intent, 1001);

        } else {
            owner.startRecording();
        }
    }
}
