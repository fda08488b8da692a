/*
 * Watches the not-added app grid as it scrolls. The first time the first visible item is position
 * 0 while notAddedScrolling is false, it records that list's location and sets the flag. The flag
 * keeps it from recording again until notAddedScrolling is set back to false.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class GridScrollListener extends RecyclerView.OnScrollListener {

    final ActivityAppManage manage;

    GridScrollListener(ActivityAppManage manage) {
        this.manage = manage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        GridLayoutManager layoutManager = (GridLayoutManager) manage.notAddedAppsView.
                getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        if (firstVisiblePosition == 0 && !manage.notAddedScrolling) {
            manage.recordNotAddedLocation();
            manage.notAddedScrolling = true;
        }
    }
}
