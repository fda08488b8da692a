package com.galrerel.screenrecorder;

import android.content.res.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppSettings;
import unnamed.FileSizeFormatter;
import unnamed.ScreenUtils;
import unnamed.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() {
        TestApps.setUp();
    }

    @Test
    public void settingsAreReadUnderTheKeysTheSettingsScreenWrites() {
        // Defaults come from the resources at application start.
        assertEquals(1280, AppSettings.getResolutionHeight(TestApps.context()));
        assertEquals(720, AppSettings.getResolutionWidth(TestApps.context()));
        assertEquals(30, AppSettings.getVideoPresetIndex(TestApps.context()));
        assertTrue(AppSettings.isVideoMicEnabled(TestApps.context()));

        TestApps.setting(R.string.key_setting_video_dp, "854*480");
        TestApps.setting(R.string.key_setting_video_fps, "60");
        TestApps.setting(R.string.key_setting_video_bps, "2000000");
        TestApps.setting(R.string.key_setting_video_encoder, "3");
        TestApps.setting(R.string.key_setting_record_engine, "1");
        TestApps.setting(R.string.key_setting_orientation, "2");
        TestApps.setting(R.string.key_setting_countdown_time, "8");
        TestApps.setting(R.string.key_setting_video_mic, false);
        TestApps.setting(R.string.key_setting_stop_record_position, false);
        TestApps.setting(R.string.key_setting_cover_display, true);
        TestApps.setting(R.string.key_setting_to_video_list, false);
        TestApps.setting(R.string.key_setting_game_boost, true);
        TestApps.setting(R.string.key_setting_avatar, true);
        TestApps.setting(R.string.key_setting_video_prologue_show, true);

        assertEquals(854, AppSettings.getResolutionHeight(TestApps.context()));
        assertEquals(480, AppSettings.getResolutionWidth(TestApps.context()));
        assertEquals(60, AppSettings.getVideoPresetIndex(TestApps.context()));
        assertEquals(2000000, AppSettings.getVideoOptionIndex(TestApps.context()));
        assertEquals(3, AppSettings.getOptionLevel(TestApps.context()));
        assertEquals(1, AppSettings.getRecordMode(TestApps.context()));
        assertEquals(2, AppSettings.getOrientation(TestApps.context()));
        assertEquals(8, AppSettings.getCountdownTime(TestApps.context()));
        assertFalse(AppSettings.isVideoMicEnabled(TestApps.context()));
        assertFalse(AppSettings.isStopRecordPosition(TestApps.context()));
        assertTrue(AppSettings.isCoverDisplay(TestApps.context()));
        assertFalse(AppSettings.isToVideoList(TestApps.context()));
        assertTrue(AppSettings.isGameBoost(TestApps.context()));
        assertTrue(AppSettings.isAvatarEnabled(TestApps.context()));
        assertTrue(AppSettings.isPrologueShow(TestApps.context()));
    }

    @Test
    public void automaticSizeFollowsTheWindow() {
        TestApps.setting(R.string.key_setting_video_dp, "0*0");
        AppSettings.setWindowSize(TestApps.context(), 1080, 2340);
        assertEquals(1080, AppSettings.getResolutionWidth(TestApps.context()));
        assertEquals(2340, AppSettings.getResolutionHeight(TestApps.context()));
    }

    @Test
    public void displayOrientationIsPortraitOrLandscape() {
        assertEquals(Configuration.ORIENTATION_PORTRAIT, ScreenUtils.getDisplayRotation(TestApps.context()));
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, ScreenUtils.getDisplayRotation(TestApps.context()));
    }

    @Test
    public void fileHelperWritesNamesInTheDataFolderAndPathsAsGiven() throws Exception {
        assertTrue(FileSizeFormatter.write("a".getBytes(), "notes.txt", false));
        assertTrue(FileSizeFormatter.write("b".getBytes(), "notes.txt", true));
        assertEquals(2, new File(StorageUtils.getDataDir(), "notes.txt").length());
        File elsewhere = new File(StorageUtils.getDir("other"), "x.bin");
        assertTrue(FileSizeFormatter.writeBytes(new byte[5], elsewhere.getPath(), false));
        assertEquals(5, elsewhere.length());
        assertFalse(FileSizeFormatter.writeBytes(new byte[1], "/no/such/folder/x.bin", false));
    }

    @Test
    public void copyKeepsExistingFilesAndSkipsAMissingFolder() throws Exception {
        FileSizeFormatter.copy(new File(StorageUtils.getDefaultDir(), "missing").getPath(), StorageUtils.getDir("target"));

        File from = new File(StorageUtils.getDir("old"));
        new File(from, "game").mkdirs();
        write(new File(from, "game/a.mp4"), 3);
        write(new File(from, "game/b.mp4"), 4);
        File to = new File(StorageUtils.getDir("new"));
        new File(to, "game").mkdirs();
        write(new File(to, "game/b.mp4"), 9);
        FileSizeFormatter.copy(from.getPath(), to.getPath());
        assertEquals(3, new File(to, "game/a.mp4").length());
        assertEquals(9, new File(to, "game/b.mp4").length());
    }

    @Test
    public void sizesAreHumanReadable() {
        assertEquals("1023 B", FileSizeFormatter.formatSize(1023));
        assertEquals("1.5 KB", FileSizeFormatter.formatSize(1536));
        assertEquals("5.0 MB", FileSizeFormatter.format(5L * 1024 * 1024));
        assertEquals("2.0 GB", FileSizeFormatter.format(2L * 1024 * 1024 * 1024));
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
