/*
 * Watches the added app list as it scrolls. The first time the first visible item is position 0
 * while addedScrolling is false, it records that list's location and sets the flag. The flag keeps
 * it from recording again until addedScrolling is set back to false.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LinearScrollListener extends RecyclerView.OnScrollListener {

    final ActivityAppManage manage;

    LinearScrollListener(ActivityAppManage manage) {
        this.manage = manage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) manage.addedAppsView.
                getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        if (firstVisiblePosition == 0 && !manage.addedScrolling) {
            manage.recordAddedLocation();
            manage.addedScrolling = true;
        }
    }

}
