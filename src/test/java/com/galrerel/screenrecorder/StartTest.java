/*
 * Robolectric tests of start-up and the main screen's tabs. On a first start ActivityStart holds
 * the user on a four-page guide until the button on its last page is pressed. On later starts it
 * goes straight to ActivityMain after seeding the app list and copying recordings from the legacy
 * folders. Because TestApps.setUp runs background work inline, the start-up work has finished by
 * the time setup() returns. Tests clear the first-start flag in AppSettings before building the
 * activity to take the later path.
 */
package com.galrerel.screenrecorder;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.activity.ActivityMain;
import com.galrerel.screenrecorder.ui.activity.ActivityStart;
import com.galrerel.screenrecorder.ui.adapter.MainPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AppInfoDao;
import unnamed.AppSettings;
import unnamed.LegacyStorageUtils;
import unnamed.RecordFragment;
import unnamed.StorageUtils;
import unnamed.VideoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestApps.setUp();
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheMainScreen() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // The start-up work has finished, but a first start waits for the guide.
        assertNull(shadowOf(start).getNextStartedActivity());

        ViewPager pager = start.findViewById(R.id.start_pager);
        MainPagerAdapter guide = (MainPagerAdapter) pager.getAdapter();
        // The guide has four pages. Moving to pages 1 to 3 without smooth scrolling, idling after
        // each, lets every page-change callback run in order.
        assertEquals(4, guide.getCount());
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
        }
        // The current page's dot grows, the one left shrinks back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup dots = start.findViewById(R.id.start_indicator);
        // Page 3 is current, so its dot is at the grown scale of 1.8, while the dot of page 2,
        // left last, is back at 1.0.
        assertEquals(1.8f, dots.getChildAt(3).getScaleX(), 0.01f);
        assertEquals(1.0f, dots.getChildAt(2).getScaleX(), 0.01f);
        View lastPage = guide.getCachedFragment(3).getView();
        // Only the last page shows the enter button's container; page 2 keeps it GONE.
        assertEquals(View.VISIBLE, lastPage.findViewById(R.id.start_fragment_in_view).getVisibility());
        assertEquals(View.GONE, guide.getCachedFragment(2).getView().findViewById(R.id.start_fragment_in_view).getVisibility());

        // Pressing enter must clear the first-start flag, open the main screen and finish the
        // start screen.
        lastPage.findViewById(R.id.start_fragment_in).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.isAppStartFirst(start));
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterStartSeedsTheAppListAndOpensTheMainScreen() {
        // The installed label differs from any label in the bundled list, so the stored name shows
        // which one the app uses.
        TestApps.install("com.mojang.minecraftpe", "Minecraft");
        // Clearing the flag skips the guide, so the main screen opens at once.
        AppSettings.setAppStartFirst(TestApps.context(), false);

        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        ShadowLooper.idleMainLooper();

        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        // Only the installed game of the bundled list is stored, under its installed label.
        ArrayList<AppInfo> apps = new AppInfoDao(start).getAppInfoList();
        assertEquals("com.mojang.minecraftpe", apps.get(0).getPackageName());
        assertEquals("Minecraft", apps.get(0).getName());
        // Then the desktop tile and the "+" tile.
        assertEquals(start.getPackageName(), apps.get(1).getPackageName());
        // The "+" tile is stored as a null entry at the end, and the size of 3 counts it.
        assertNull(apps.get(2));
        assertEquals(3, apps.size());
    }

    @Test
    public void startCopiesOldRecordingsWithTheirDatesAndKeepsExistingOnes() throws Exception {
        File old = TestApps.write(new File(LegacyStorageUtils.getDirPath("com.example.kart"), "Kart_1.mp4"), 3);
        // The first legacy file gets an explicit modification time, which its copy must carry
        // over.
        old.setLastModified(1577836800000L);
        TestApps.write(new File(LegacyStorageUtils.getDirPath("com.example.kart"), "Kart_2.mp4"), 3);
        // A file of the same name already exists in the new folder with 9 bytes; it must still
        // hold 9 bytes afterwards, so existing files are not overwritten by the 3-byte legacy one.
        File kept = TestApps.write(new File(StorageUtils.getDir("com.example.kart"), "Kart_2.mp4"), 9);
        AppSettings.setAppStartFirst(TestApps.context(), false);

        Robolectric.buildActivity(ActivityStart.class).setup();
        ShadowLooper.idleMainLooper();

        File copy = new File(StorageUtils.getDir("com.example.kart"), "Kart_1.mp4");
        assertEquals(3, copy.length());
        assertEquals(old.lastModified(), copy.lastModified());
        assertEquals(9, kept.length());
    }

    @Test
    public void mainScreenSwitchesBetweenItsTwoTabs() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.recorder_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The tab strip's first child holds the tab views; clicking the second one must move the
        // pager to page 1.
        View tabs = ((android.view.ViewGroup) main.findViewById(R.id.recorder_PSTS)).getChildAt(0);
        ((android.view.ViewGroup) tabs).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pagerFragment(main, 1) instanceof VideoListFragment);

        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertTrue(pagerFragment(main, 0) instanceof RecordFragment);
    }

    private static Object pagerFragment(ActivityMain main, int position) {
        ViewPager pager = main.findViewById(R.id.recorder_pager);
        return ((com.galrerel.screenrecorder.ui.adapter.ColumnPagerAdapter) pager.getAdapter()).getFragmentAt(position);
    }
}
