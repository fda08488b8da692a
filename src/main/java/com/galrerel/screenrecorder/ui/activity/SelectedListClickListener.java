/*
 * Handles a tap in the not-added list by moving the app to the top of the added list and starting
 * the fly animation. Here the added list scrolls to the top before the insert, the reverse order
 * of AppListClickListener. If removeApp returns null, nothing changes.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.view.View;

import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.adapter.NotAddedAppsAdapter;

class SelectedListClickListener implements
        NotAddedAppsAdapter.NotAddedAppClickListener {

    final ActivityAppManage manage;

    SelectedListClickListener(ActivityAppManage manage) {
        this.manage = manage;
    }

    // 点击不想录制的app，添加到需要录制的app中
    @Override
    public void onItemClick(View view, int position, int appIndex) {
        AppInfo app = manage.notAddedAdapter.removeApp(appIndex);
        if (app != null) {
            manage.notAddedAdapter.notifyItemRemoved(appIndex);
            manage.addedAppsView.scrollToPosition(0);

            manage.addedAdapter.insertApp(0, app);
            manage.addedAdapter.notifyItemInserted(0);

            manage.flyToAddedList(view, appIndex);
        }
    }

}
