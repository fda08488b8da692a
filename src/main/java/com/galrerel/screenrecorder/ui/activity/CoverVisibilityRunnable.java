/*
 * Shows the bottom panel content when built with View.VISIBLE; any other value does nothing.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.view.View;

import com.galrerel.screenrecorder.R;

class CoverVisibilityRunnable implements Runnable {

    final ActivityVideoPrologue prologue;
    final int visibility;

    CoverVisibilityRunnable(ActivityVideoPrologue prologue, int visibility) {
        this.prologue = prologue;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        if (visibility == View.VISIBLE) {
            prologue.ngPlantContent.setVisibility(View.VISIBLE);
            // If the keyboard tab is still selected, the selection moves to the background tab
            // once the panel is visible.
            if (prologue.selectedTab == R.id.front_cover_ng_keyboard) {
                prologue.selectTab(R.id.front_cover_ng_bg);
            }
        }
    }
}
