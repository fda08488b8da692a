/*
 * Drives the app on a fixed 360 by 640 dp xhdpi screen, following the intents the app itself
 * starts instead of naming activity classes. A recording is placed first so that the videos page
 * has an item. Each guide page is shown and saved, then the fourth guide page's enter button is
 * clicked. The activity it starts is built and saved on both of its pager pages.
 */
package com.galrerel.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrerel.screenrecorder.ui.adapter.MainPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.StorageUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the launcher activity of the manifest, the start-up
 * work, the first-start guide, then the main screen. Each screen is saved as a PNG under
 * target/screens. Run it with: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        TestApps.setUp();
        placeRecording();
        Intent launch = TestApps.context().getPackageManager().getLaunchIntentForPackage(TestApps.context().getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is built; setup runs it through create, start and resume.
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ViewPager pager = start.findViewById(R.id.start_pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            // Idling runs posted work so the page is drawn in place before capture; pages are
            // saved as guide-1, guide-2 and so on.
            ShadowLooper.idleMainLooper();
            save(start, "guide-" + (page + 1));
        }
        ((MainPagerAdapter) pager.getAdapter()).getCachedFragment(3).getView().findViewById(R.id.start_fragment_in).performClick();
        ShadowLooper.idleMainLooper();

        // The started activity is only recorded, not launched, so it is built by hand from its
        // intent.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        save(main, "main-record");
        ((ViewPager) main.findViewById(R.id.recorder_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        save(main, "main-videos");
    }

    /**
     * A desktop recording already on the device. The host reads no video: its frame and length are
     * handed to the host's metadata reader, which is told the file behind each descriptor opened.
     */
    private static void placeRecording() throws Exception {
        // The file lies in the directory StorageUtils gives for the package name.
        File video = TestApps.write(new File(StorageUtils.getDir(TestApps.context().getPackageName()), "desktop.mp4"), 2048);
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(30, 136, 229));
        // Registered by path: this frame at time 1000000 and the duration string are what the
        // app's metadata reader returns for this file.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000L, frame);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // Maps a descriptor to its path by reading the /proc/self/fd link of its number, so data
        // registered by path is found when the app opens the file by descriptor. If the link can't
        // be read, the descriptor's own text is used.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd"))).toString();
            } catch (IOException e) {
                return fd.toString();
            }
        });
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which setup gave it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing harmful when the folder is already there, so repeated saves work.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
