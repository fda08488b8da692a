/*
 * Opens the main activity and finishes the start activity, so going back from main does not return
 * to it.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Intent;

class LaunchMainRunnable implements Runnable {

    final ActivityStart activity;

    LaunchMainRunnable(ActivityStart activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(activity, ActivityMain.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
