/*
 * Drives the video-prologue editor under Robolectric and checks that its text, font, colour, show
 * time and background choices are written to AppSettings and shown again when the editor reopens.
 * setUp switches the prologue on, clicks the editor entry of SettingsFragment and builds the
 * editor from the intent the settings screen started, so every test begins on an editor opened the
 * way the app opens it. openEditor and tap idle the main looper after each step, so posted UI work
 * has run before a test reads views or stored settings. Further tests cover the picture picker and
 * camera requests, hiding the keyboard, the size of a saved picture, the timed preview and the
 * panel that follows the keyboard's height.
 */
package com.galrerel.screenrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrerel.screenrecorder.ui.activity.ActivitySetting;
import com.galrerel.screenrecorder.ui.activity.ActivityVideoPrologue;
import com.galrerel.screenrecorder.ui.activity.ActivityVideoProloguePreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;
import unnamed.BitmapUtils;
import unnamed.ScreenUtils;
import unnamed.SettingsFragment;
import unnamed.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrologueTest {

    /**
     * The editor under test: setUp fills it, and the background test replaces it with a freshly
     * opened one.
     */
    private ActivityVideoPrologue editor;

    @Before
    public void setUp() {
        TestApps.setUp();
        // Stored before ActivitySetting is built, so the settings screen is created with the
        // prologue switched on.
        TestApps.setting(R.string.key_setting_video_prologue_show, true);
        ActivitySetting settings = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.setting_container);
        Preference entry = fragment.findPreference(settings.getString(R.string.key_setting_video_prologue_editor));
        // The entry is a Preference, so its click listener is called directly; the activity it
        // starts is only recorded by the shadow, not run.
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        // Masking keeps the low 16 bits, which drops any fragment index the activity adds above
        // them; what remains must be 100.
        assertEquals(100, open.requestCode & 0xffff);
        // Built from that very intent, so whatever the entry put on it reaches the editor.
        editor = openEditor(open.intent);
    }

    private static ActivityVideoPrologue openEditor(Intent intent) {
        ActivityVideoPrologue editor = Robolectric.buildActivity(ActivityVideoPrologue.class, intent).setup().get();
        // Runs work the editor posted while being set up, so views and the keyboard state are
        // settled before a test reads them.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
        // Idling after the click lets any follow-up the listener posted run before the next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void textFontAndTimeAreStoredAndShownAgain() {
        EditText text = editor.findViewById(R.id.front_cover_text);
        // With nothing stored yet, the text field starts with the app name.
        assertEquals(editor.getString(R.string.app_name), text.getText().toString());
        text.setText("Round one");

        tap(R.id.front_cover_ng_text);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.front_cover_setting_font).getVisibility());
        ((SeekBar) editor.findViewById(R.id.front_cover_setting_font_size)).setProgress(30);
        // getTextSize is in pixels; dividing by scaledDensity turns it back into sp, so progress
        // 30 must give 30 sp within 0.01.
        assertEquals(30f, text.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        ((SeekBar) editor.findViewById(R.id.front_cover_setting_font_color)).setProgress(500);
        // The colour is read back from the field rather than worked out, since the test only needs
        // progress 500 to round-trip: the same value must be stored and shown again.
        int fontColor = text.getCurrentTextColor();

        tap(R.id.front_cover_ng_timer);
        tap(R.id.front_cover_setting_timer5);
        // Leaving with back is what stores the choices; the asserts below then read them from
        // AppSettings.
        editor.onBackPressed();

        assertEquals("Round one", AppSettings.getVideoPrologueFont(editor));
        assertEquals(30, AppSettings.getVideoPrologueFontSize(editor));
        assertEquals(fontColor, AppSettings.getVideoPrologueFontColor(editor));
        assertEquals(5, AppSettings.getVideoPrologueShowTime(editor));

        // An empty intent is enough: everything shown on reopening must come from the stored
        // settings.
        ActivityVideoPrologue again = openEditor(new Intent());
        EditText shown = again.findViewById(R.id.front_cover_text);
        assertEquals("Round one", shown.getText().toString());
        assertEquals(fontColor, shown.getCurrentTextColor());
    }

    @Test
    public void backgroundTakesAColourOrAPicture() {
        tap(R.id.front_cover_ng_bg);
        ((SeekBar) editor.findViewById(R.id.front_cover_setting_bg_color)).setProgress(1200);
        View cover = editor.findViewById(R.id.front_cover_bg);
        // A chosen colour is set as a ColorDrawable background, so this cast holds only while a
        // colour is in use.
        int colour = ((ColorDrawable) cover.getBackground()).getColor();
        editor.onBackPressed();
        assertEquals(colour, AppSettings.getVideoPrologueBgColor(editor));
        // True means the background is a colour; after a picture is picked below, the same call
        // must return false.
        assertTrue(AppSettings.isVideoPrologueBgColorOrImg(editor));

        editor = openEditor(new Intent());
        tap(R.id.front_cover_ng_bg);
        tap(R.id.front_cover_setting_bg_pick_portrait);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The editor starts the picker itself, so the request code arrives unmasked.
        assertEquals(9162, pick.requestCode);
        // Registers a 60 by 80 bitmap under this content URI so the editor's result handler can
        // open it.
        Uri picture = TestApps.picture(editor, "content://gallery/picture/2", Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888));
        // Delivers RESULT_OK with the URI as data, the shape of a picker's reply.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        // The picked picture is copied to the data path named prologue_bg_image_portrait, and that
        // path becomes the stored portrait background.
        assertTrue(new File(StorageUtils.getDataPath("prologue_bg_image_portrait")).length() > 0);
        assertEquals(StorageUtils.getDataPath("prologue_bg_image_portrait"), AppSettings.getVideoPrologueBgImgPortrait(editor));
        assertFalse(AppSettings.isVideoPrologueBgColorOrImg(editor));
        // Picking a picture also ticks the image check box, matching the stored choice of picture
        // over colour.
        assertTrue(((android.widget.CheckBox) editor.findViewById(R.id.front_cover_setting_bg_image_check)).isChecked());

        tap(R.id.front_cover_setting_bg_capture_landscape);
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera for the landscape picture uses a request code of its own, 9163, next to the
        // picker's 9162.
        assertEquals(9163, capture.requestCode);
    }

    @Test
    public void choosingAnotherPanelHidesTheKeyboard() {
        // In touch mode, focus on the text field raises the soft keyboard, which the assertion
        // below depends on.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        InputMethodManager keyboard = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The editor opens with the keyboard up for its text.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        tap(R.id.front_cover_ng_bg);
        // Switching to the background panel must take the keyboard down.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDetailedPictureIsSavedUnderOneMegabyte() throws Exception {
        // A tall picture of fine detail: its JPEG at quality 80 is still over 1 MB.
        int width = ScreenUtils.getPortraitWidth(editor);
        // Screen width by 6000 rows of random pixels: noise compresses badly, which keeps the JPEG
        // large.
        int[] pixels = new int[width * 6000];
        // A fixed seed gives the same picture on every run.
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // The OR sets the alpha byte to 0xff, so every pixel is opaque whatever the random
            // value.
            pixels[i] = 0xff000000 | random.nextInt();
        }
        Uri picture = TestApps.picture(editor, "content://gallery/picture/3", Bitmap.createBitmap(pixels, width, 6000, Bitmap.Config.ARGB_8888));

        // The editor's own save of a picked background, on a thread of its own: the host ignores
        // test timeouts, and a save that never ends must fail the test, not hang it.
        Thread save = new Thread(() -> BitmapUtils.saveThumbnailFromUri(editor, picture, "prologue_bg_image_portrait", width, 80f));
        // A daemon thread cannot keep the JVM alive if the save hangs.
        save.setDaemon(true);
        save.start();
        // Waits at most 60 seconds; the isAlive check then fails the test if the save is still
        // running.
        save.join(60000);
        assertFalse(save.isAlive());
        long size = new File(StorageUtils.getDataPath("prologue_bg_image_portrait")).length();
        // 1050 * 1024 is 1,075,200 bytes, a small margin above one megabyte, and an empty file
        // fails too.
        assertTrue(size > 0 && size < 1050 * 1024);
    }

    @Test
    public void previewShowsThePrologueForItsTime() {
        ((EditText) editor.findViewById(R.id.front_cover_text)).setText("Finals");
        tap(R.id.front_cover_ng_timer);
        tap(R.id.front_cover_setting_timer3);
        tap(R.id.front_cover_ng_preview);
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        // The preview is started with request 130.
        assertEquals(130, open.requestCode);

        ActivityController<ActivityVideoProloguePreview> preview = Robolectric.buildActivity(ActivityVideoProloguePreview.class, open.intent).setup();
        assertEquals("Finals", ((TextView) preview.get().findViewById(R.id.front_cover_preview_text)).getText().toString());
        // Two simulated seconds into a three-second show time, the preview must still be open; one
        // more second reaches three and it must finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(preview.get().isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(preview.get().isFinishing());
    }

    @Test
    public void panelUnderTheTextIsAsTallAsTheKeyboard() {
        // With a 1920 px screen and an 800 px keyboard, the visible frame ends at 1120.
        final int screenHeight = 1920;
        final int statusBar = ScreenUtils.getStatusBarHeight(editor);
        final int keyboard = 800;
        // A root whose visible frame ends above an 800 px keyboard, as the window reports it.
        LinearLayout root = new LinearLayout(editor) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                // The frame runs from the status bar down to 1920 - 800 = 1120, as a window
                // reports it while the keyboard is up.
                outRect.set(0, statusBar, 1080, screenHeight - keyboard);
            }

            @Override
            public View getRootView() {
                // Returning itself makes this layout its own root, so a listener that asks the
                // root view for its frame gets the frame above.
                return this;
            }
        };
        // Gives the root bounds of 1080 by 1920, the full screen height the keyboard is measured
        // against.
        root.layout(0, 0, 1080, screenHeight);
        // The private field is replaced by reflection so the editor's layout listener reads this
        // root.
        ReflectionHelpers.setField(editor, "frontCoverRoot", root);
        ViewTreeObserver.OnGlobalLayoutListener listener = ReflectionHelpers.getField(editor, "globalLayoutListener");
        // Called directly because no real keyboard ever changes the layout here.
        listener.onGlobalLayout();
        ShadowLooper.idleMainLooper();
        int panel = editor.findViewById(R.id.front_cover_ng_plant_content).getLayoutParams().height;
        boolean navigationBar = ScreenUtils.hasNavigationBar(editor);
        // The panel must equal the 800 px keyboard, less the navigation bar's height when there is
        // one; with a 126 px bar, for example, that is 674.
        assertEquals(navigationBar ? keyboard - ScreenUtils.getNavigationBarHeight(editor) : keyboard, panel);
    }
}
