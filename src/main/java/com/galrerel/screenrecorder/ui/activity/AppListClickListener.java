/*
 * Handles a tap on an app in the added list by moving it to the top of the not-added list. It then
 * scrolls that list to the top and starts the fly animation for the tapped view. If removeApp
 * returns null, nothing changes.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.view.View;

import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.adapter.AddedAppsAdapter;

class AppListClickListener implements AddedAppsAdapter.AddedAppClickListener {

    final ActivityAppManage manage;

    AppListClickListener(ActivityAppManage manage) {
        this.manage = manage;
    }

    @Override
    public void onItemClick(View view, int position, int appIndex) {
        AppInfo selectedInfo = manage.addedAdapter.removeApp(appIndex);
        if (selectedInfo != null) {
            // The notify calls match each adapter change, a removal at appIndex and an insertion
            // at 0, so the list animations line up.
            manage.addedAdapter.notifyItemRemoved(appIndex);
            manage.notAddedAdapter.insertApp(0, selectedInfo);
            manage.notAddedAdapter.notifyItemInserted(0);
            manage.notAddedAppsView.scrollToPosition(0);
            manage.flyToNotAddedList(view, appIndex);
        }
    }
}
