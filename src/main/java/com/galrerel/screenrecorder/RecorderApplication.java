/*
 * Application entry point that runs once per process before any activity. It publishes itself as a
 * static singleton, seeds default settings, runs app-wide initialization and stores the screen
 * size. ActivityBase relies on the singleton to register each created activity, and it updates the
 * shared started-activity counter.
 */
package com.galrerel.screenrecorder;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppInitializer;
import unnamed.AppSettings;
import unnamed.RecordStats;
import unnamed.ScreenUtils;
import unnamed.SettingsHelper;

public class RecorderApplication extends Application {

    private static RecorderApplication instance;
    /**
     * Incremented in ActivityBase.onStart and decremented in ActivityBase.onStop, so it counts
     * activities currently between start and stop.
     */
    public static int startedActivities = 0;

    /**
     * Held weakly so registration never keeps a finished activity alive.
     */
    private List<WeakReference<Activity>> activities;


    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before any activity's onCreate, because ActivityBase dereferences getInstance()
        // without a null check.
        setInstance(this);
        // Created here rather than at declaration, so addActivity before onCreate would throw.
        activities = new ArrayList<>();

        SettingsHelper.initDefaults();
        AppInitializer.init(this);
        // Measured once at process start, so the stored size does not follow later rotations or
        // display changes.
        AppSettings.setWindowSize(this, ScreenUtils.getScreenWidth(this),ScreenUtils.getScreenHeight(this));
    }

    @Override
    public void onLowMemory() {
        RecordStats.reportLowMemory(this, 1);
        super.onLowMemory();
    }

    private static void setInstance(RecorderApplication application) {
        instance = application;
    }

    public static RecorderApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }


}
