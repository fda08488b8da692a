/*
 * Runs after a recording ends: it turns the main pager to the video list or the record page and
 * reloads the video list. It can also bring the main activity to the front and show a notice.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Intent;

import com.galrerel.screenrecorder.R;

import unnamed.AppSettings;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

class RecordingFinishedRunnable implements Runnable {

    final ActivityMain activity;
    final boolean toVideoList;
    final int delayedTime;

    RecordingFinishedRunnable(ActivityMain activity, boolean toVideoList, int delayedTime) {
        this.activity = activity;
        this.toVideoList = toVideoList;
        this.delayedTime = delayedTime;
    }

    @Override
    public void run() {
        // The page switch and the toast happen only when the pager exists; page 1 holds the video
        // list and page 0 the recording page.
        if (activity.viewPager != null) {
            if (toVideoList) {
                activity.viewPager.setCurrentItem(1);
            } else {
                activity.viewPager.setCurrentItem(0);
            }

            ToastUtils.showShort(activity, R.string.recording_finished);
        }

        if (activity.secondPage != null) {
            activity.secondPage.loadVideos(delayedTime);
        }

        // Needs both the setting and toVideoList; REORDER_TO_FRONT brings a running main activity
        // forward instead of stacking a new one.
        if (AppSettings.isToVideoList(activity) && toVideoList) {
            final Intent launchIntent = new Intent(activity, ActivityMain.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(launchIntent);
            DialogUtils.showMoveVideoNotice(activity);
        }
    }
}
