/*
 * Receives the result of startup work begun at startTime. On success it logs the elapsed time and
 * device details, marks the start activity initialized and, unless this is the first start, enters
 * the main screen. On error it closes the activity.
 */
package com.galrerel.screenrecorder.ui.activity;

import unnamed.AppSettings;
import unnamed.DeviceInfo;
import unnamed.Logger;
import unnamed.ResultCallback;

class StartupCallback implements ResultCallback {

    final ActivityStart activity;
    final long startTime;

    StartupCallback(ActivityStart activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(Object result) {
        long consume = System.currentTimeMillis() - startTime;
        Logger.error("QQQQ::", consume + "");
        Logger.error("QQQQ::", consume + "");
        Logger.error("ROM::", DeviceInfo.getRom() + "");
        Logger.error("Model::", DeviceInfo.getModel() + "");

        // initFinished is set before the first-start check, so it is true even when the user stays
        // on this screen.
        activity.initFinished = true;
        if (!AppSettings.isAppStartFirst(activity)) {
            activity.enterMain();
        }
    }

    @Override
    public void onError(Exception e) {
        activity.finish();
    }
}
