/*
 * Drives the record-button and camera option screens by touching their widgets, then checks what
 * AppSettings returns. The picture test goes through the avatar popup, the pick intent and its
 * result, ending at the saved file. The storage test turns the data directory into a plain file so
 * that nothing can be saved there.
 */
package com.galrerel.screenrecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.galrerel.screenrecorder.ui.activity.ActivityCameraOption;
import com.galrerel.screenrecorder.ui.activity.ActivityRecordButtonOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import unnamed.AppSettings;
import unnamed.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionScreensTest {

    @Before
    public void setUp() {
        TestApps.setUp();
    }

    @Test
    public void recordButtonOptionsAreStoredAndThePictureSaved() {
        ActivityRecordButtonOption screen = Robolectric.buildActivity(ActivityRecordButtonOption.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.record_button_type_picture)).setChecked(true);
        // Checking the picture radio stores button type 2 at once, without a separate save step.
        assertEquals(2, AppSettings.getRecordButtonType(screen));
        ((SeekBar) screen.findViewById(R.id.record_button_size)).setProgress(30);
        // Progress 30 gives a stored size of 60, and progress 75 gives a transparency of 0.75.
        assertEquals(60, AppSettings.getRecordButtonSize(screen));
        ((SeekBar) screen.findViewById(R.id.record_button_transparency)).setProgress(75);
        assertEquals(0.75f, AppSettings.getRecordButtonTransparency(screen), 0.001f);

        screen.findViewById(R.id.record_button_picture).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(screen, "avatarPopup");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.select_avatar_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick goes out as a GET_CONTENT request with code 9162, which the result below
        // answers.
        assertEquals(9162, pick.requestCode);

        Uri picture = TestApps.picture(screen, "content://gallery/picture/1", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // The change counter is read before the result so that its rise by exactly one can be
        // checked.
        int changes = AppSettings.getAvatarChangedFlag(screen);
        // The result carries the picture's content Uri back to the screen for the same request
        // intent.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        // The picture is written to a fixed file in the data folder, and that path is stored as
        // the avatar path.
        File saved = new File(StorageUtils.getDataPath("record_button_option_file_name"));
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), AppSettings.getAvatarPath(screen));
        assertEquals(changes + 1, AppSettings.getAvatarChangedFlag(screen));
    }

    @Test
    public void takingAPictureWithoutStorageStartsNoCamera() throws Exception {
        // The data folder can't take files: a file stands in its place.
        File data = new File(StorageUtils.getDataDir());
        // Deleting the directory and creating a file at its path must both succeed for the test to
        // mean anything.
        assertTrue(data.delete() && data.createNewFile());
        ActivityRecordButtonOption screen = Robolectric.buildActivity(ActivityRecordButtonOption.class).setup().get();
        screen.findViewById(R.id.record_button_picture).performClick();
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(screen, "avatarPopup");
        popup.getContentView().findViewById(R.id.select_avatar_capture).performClick();
        // No capture request is started and the popup is dismissed.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertFalse(popup.isShowing());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void cameraOptionSetsTheFaceCamWidth() {
        ActivityCameraOption screen = Robolectric.buildActivity(ActivityCameraOption.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.seekBarCameraWidth)).setProgress(45);
        // Progress 45 stores a width of 120 dp.
        assertEquals(120, AppSettings.getCameraWidth(screen));
        ImageView preview = screen.findViewById(R.id.imageViewCamera);
        // 1.5 pixels a dp: 120 dp are 180 px wide and 240 px high.
        assertEquals(180, preview.getLayoutParams().width);
        assertEquals(240, preview.getLayoutParams().height);
    }
}
