/*
 * Static helpers shared by the tests: per-test reset of background execution and singletons,
 * writing preferences and files, serving picture content through the shadow content resolver, and
 * installing apps in Robolectric's package manager.
 */
package com.galrerel.screenrecorder;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        // With Runnable::run as the executor, an AsyncTask's background work runs on the calling
        // thread, so its results are in place when the call returns. VideosTest swaps in a
        // collecting executor where it needs loads to run later.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Class<?> singleton : new Class<?>[]{PrefsHelper.class, NewsDbHelper.class, KeyValueStore.class, VideoInfoLoader.class}) {
            // Each listed class must have a static field named "instance"; ReflectionHelpers
            // throws if one is missing.
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores a setting the way the settings screen does.
     */
    static void setting(int key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
        if (value instanceof Boolean) {
            // Booleans are stored as booleans and everything else in its string form, so an int 60
            // is stored as "60".
            editor.putBoolean(context().getString(key), (Boolean) value);
        } else {
            editor.putString(context().getString(key), String.valueOf(value));
        }
        // commit writes synchronously, so a read right after this call sees the value.
        editor.commit();
    }

    /**
     * Fills the file with size zero bytes, as a recording already on the device.
     */
    static File write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Puts the bitmap on the device as a PNG picture at the given content address, as a gallery
     * hands one over.
     */
    static Uri picture(Context context, String address, Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse(address);
        // The supplier builds a new stream over the same bytes on every open, so the picture can
        // be read more than once.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        return picture;
    }

    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the label the package manager reports for the app.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        // An icon is registered as well, so icon lookups for the package succeed.
        shadowOf(context().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
    }
}
