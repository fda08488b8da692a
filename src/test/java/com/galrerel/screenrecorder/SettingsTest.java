/*
 * Robolectric tests that drive the settings screen the way a user would. setUp opens the screen
 * from the main screen's menu, and the helpers look up preferences in the settings fragment by
 * their string-resource keys and change them along the paths the UI uses. Each test then checks
 * the stored value through AppSettings, the preference's summary or title, any dialog that
 * appeared, or the next activity the screen started. Every helper that changes a value idles the
 * main looper afterwards, so posted work such as dialogs and summary updates has run before the
 * assertions read it.
 */
package com.galrerel.screenrecorder;

import android.Manifest;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrerel.screenrecorder.ui.activity.ActivityAbout;
import com.galrerel.screenrecorder.ui.activity.ActivityCameraOption;
import com.galrerel.screenrecorder.ui.activity.ActivityMain;
import com.galrerel.screenrecorder.ui.activity.ActivityRecordButtonOption;
import com.galrerel.screenrecorder.ui.activity.ActivitySetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings;
import unnamed.SettingsFragment;
import unnamed.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The settings activity built from the intent the main screen started; every preference lookup
     * goes through its fragment and its resources.
     */
    private ActivitySetting settings;

    @Before
    public void setUp() {
        // Resets the app's singletons and makes AsyncTasks run inline before any activity is
        // built, so no state carries over from an earlier test.
        TestApps.setUp();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // clickMenuItem returns false when the menu has no such item, so the test fails here if
        // the settings entry is gone.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySetting.class.getName(), open.getComponent().getClassName());
        // The activity is built from the captured intent rather than a bare one, so it receives
        // whatever extras the main screen put on it.
        settings = Robolectric.buildActivity(ActivitySetting.class, open).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private SettingsFragment fragment() {
        // Looked up on every call; if no fragment sits in R.id.setting_container this returns
        // null, and every helper then throws NullPointerException.
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.setting_container);
    }

    /**
     * Unchecked cast: the caller's target type decides P, so a key bound to a different preference
     * kind fails with ClassCastException at the caller's assignment. The key is a string resource
     * id that is resolved to its text first.
     */
    private <P extends Preference> P preference(int key) {
        return (P) fragment().findPreference(settings.getString(key));
    }

    /**
     * Picks a list entry the way the list dialog does.
     */
    private void choose(int key, String value) {
        ListPreference list = preference(key);
        // A change listener that returns false vetoes the value and the list keeps its old one, as
        // with the real dialog. This is what lets the resolution warning step in. With no
        // listener, the value is set directly.
        if (list.getOnPreferenceChangeListener() == null || list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
            list.setValue(value);
        }
        ShadowLooper.idleMainLooper();
    }

    private void toggle(int key) {
        SwitchPreference toggle = preference(key);
        // setChecked persists the flipped value without asking the change listener first, unlike a
        // tap on the switch.
        toggle.setChecked(!toggle.isChecked());
        ShadowLooper.idleMainLooper();
    }

    private void click(int key) {
        Preference preference = preference(key);
        // Calls the click listener directly, so a preference without one throws
        // NullPointerException here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private static String dialogTitle(AlertDialog dialog) {
        // The dialog must already be showing, or findViewById finds no title view and the cast
        // result is null.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void everyOptionIsThereAndTheEngineSummaryFollows() {
        for (int key : new int[]{R.string.key_setting_video_dp, R.string.key_setting_video_fps, R.string.key_setting_video_bps,
                R.string.key_setting_video_encoder, R.string.key_setting_video_mic, R.string.key_setting_countdown_time,
                R.string.key_setting_orientation, R.string.key_setting_cover_display, R.string.key_setting_to_video_list,
                R.string.key_setting_game_boost, R.string.key_setting_stop_record_position, R.string.key_setting_video_prologue_show}) {
            // The key text is the failure message, so a missing preference is named in the report.
            assertNotNull(settings.getString(key), preference(key));
        }
        assertEquals(settings.getString(R.string.setting_record_engine_summary_default), preference(R.string.key_setting_record_engine).getSummary());
        // Choosing list value "1" must both store record mode 1 and switch the summary from the
        // default text to the advanced one.
        choose(R.string.key_setting_record_engine, "1");
        assertEquals(1, AppSettings.getRecordMode(settings));
        assertEquals(settings.getString(R.string.setting_record_engine_summary_advanced), preference(R.string.key_setting_record_engine).getSummary());
        choose(R.string.key_setting_countdown_time, "5");
        assertEquals(5, AppSettings.getCountdownTime(settings));
        // The countdown summary is built from the chosen value, so choosing "5" shows "5 s".
        assertEquals("5 s", preference(R.string.key_setting_countdown_time).getSummary());
        assertEquals(StorageUtils.getDefaultDir(), preference(R.string.key_setting_location).getSummary());
    }

    @Test
    public void aResolutionTheDeviceCannotRecordAsksAndCanGoBackToTheDefault() {
        // A device with a back camera that records up to 480p.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 faces back and only a 480p camcorder profile is registered for it, so any
        // higher quality counts as unsupported.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        // The latest dialog is captured before the choice so the next assertion can tell whether a
        // new dialog appeared.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        choose(R.string.key_setting_video_dp, "854*480");
        // A supported resolution is accepted without a dialog, and for "854*480" the stored width
        // is the 480 side.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(480, AppSettings.getResolutionWidth(settings));

        // No 1080p profile exists, so this choice shows a warning whose message names the
        // resolution.
        choose(R.string.key_setting_video_dp, "1920*1080");
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.video_setting_dp_warning), dialogTitle(warning));
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().contains("1920*1080"));
        // Declining must leave a stored resolution other than 1920*1080, and the list's value must
        // match what is stored.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("1920*1080".equals(AppSettings.getResolutionString(settings)));
        assertEquals(AppSettings.getResolutionString(settings), ((ListPreference) preference(R.string.key_setting_video_dp)).getValue());
    }

    @Test
    public void microphoneOffShowsANoticeAndOnAfterARefusalAsksAgain() {
        // The microphone starts on; switching it off stores false, swaps the title and shows a
        // notice dialog.
        toggle(R.string.key_setting_video_mic);
        assertFalse(AppSettings.isVideoMicEnabled(settings));
        assertEquals(settings.getString(R.string.setting_video_mic_title_off), preference(R.string.key_setting_video_mic).getTitle());
        assertEquals(settings.getString(R.string.record_mic), dialogTitle((AlertDialog) ShadowDialog.getLatestDialog()));

        // Once a refusal is on record, switching the microphone back on first shows a permission
        // prompt.
        AppSettings.setDenyRecordAudio(settings, true);
        toggle(R.string.key_setting_video_mic);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.permission_record_audio), dialogTitle(prompt));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the prompt requests RECORD_AUDIO and clears the stored refusal.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(AppSettings.isDenyRecordAudio(settings));
    }

    @Test
    public void switchesShowTheirEntriesAndOpenTheirScreens() {
        PreferenceGroup options = preference(R.string.key_setting_recording_options);
        // The avatar size entry is absent from the group while the avatar is off, and it can be
        // clicked once the switch is on.
        assertNull(options.findPreference(settings.getString(R.string.key_setting_avatar_size)));
        toggle(R.string.key_setting_avatar);
        assertTrue(AppSettings.isAvatarEnabled(settings));
        click(R.string.key_setting_avatar_size);
        assertEquals(ActivityCameraOption.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        click(R.string.key_setting_record_button_option);
        assertEquals(ActivityRecordButtonOption.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The stop-record-position switch starts on; turning it off also removes the record button
        // entry from the group.
        toggle(R.string.key_setting_stop_record_position);
        assertFalse(AppSettings.isStopRecordPosition(settings));
        assertNull(options.findPreference(settings.getString(R.string.key_setting_record_button_option)));

        PreferenceGroup prologue = preference(R.string.key_setting_video_prologue);
        assertNull(prologue.findPreference(settings.getString(R.string.key_setting_video_prologue_editor)));
        toggle(R.string.key_setting_video_prologue_show);
        assertNotNull(prologue.findPreference(settings.getString(R.string.key_setting_video_prologue_editor)));

        // show_touches is 1 beforehand; toggling cover display on and then off leaves it at 0, so
        // switching off writes 0 instead of restoring the earlier 1.
        Settings.System.putInt(settings.getContentResolver(), "show_touches", 1);
        toggle(R.string.key_setting_cover_display);
        toggle(R.string.key_setting_cover_display);
        assertEquals(0, Settings.System.getInt(settings.getContentResolver(), "show_touches", -1));
    }

    @Test
    public void resetRestoresTheVideoSettings() {
        choose(R.string.key_setting_video_fps, "60");
        choose(R.string.key_setting_video_bps, "1000000");
        choose(R.string.key_setting_video_encoder, "3");
        // getView with no convertView inflates the video group's header, which is the only way to
        // reach its reset button without a laid-out list.
        View header = preference(R.string.key_setting_video).getView(null, new FrameLayout(settings));
        header.findViewById(R.id.preference_reset).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.reset), dialogTitle(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // After confirming, the defaults come back: 30 fps, 4000000 bps and option level 2 in
        // place of encoder "3".
        assertEquals(30, AppSettings.getVideoFrameRate(settings));
        assertEquals(4000000, AppSettings.getVideoBitRate(settings));
        assertEquals(2, AppSettings.getOptionLevel(settings));
        // The list's shown value is refreshed along with the stored setting.
        assertEquals("30", ((ListPreference) preference(R.string.key_setting_video_fps)).getValue());
    }

    @Test
    public void rateFeedbackAndAboutOpenTheirTargets() {
        click(R.string.key_setting_rating);
        // The rating entry opens a store details address built from this app's package name.
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        click(R.string.key_setting_feedback);
        assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity().getAction());
        click(R.string.key_setting_about);
        assertEquals(ActivityAbout.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
