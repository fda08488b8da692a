package com.galrerel.screenrecorder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.KeyValueStore;
import unnamed.NewsDbHelper;
import unnamed.PrefsHelper;
import unnamed.VideoInfoLoader;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests, and apps installed in the host's package manager.
 */
final class TestApps {

    private TestApps() {
    }

    /**
     * AsyncTasks run at once, and the app's singletons, which outlive one test's application,
     * start anew.
     */
    static void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Class<?> singleton : new Class<?>[]{PrefsHelper.class, NewsDbHelper.class, KeyValueStore.class, VideoInfoLoader.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    }
}
