/*
 * Resolves the keys and default values of the recording settings from app resources, and applies
 * default recording settings through the application instance. Each key getter returns the
 * preference key string for a setting, and a matching getDefault or isDefault getter reads its
 * default from a string or bool resource, so a caller reads a setting by pairing the two, e.g.
 * getFpsKey with getDefaultFps. initDefaults and applyRecordSettings take no Context and use the
 * application instance, so that instance must already exist when they are called.
 */
package unnamed;

import android.content.Context;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.RecorderApplication;

public class SettingsHelper {
    public static void initDefaults() {
        // Hands the whole job to SettingsFragment with the application context, so it can run
        // without any Activity.
        SettingsFragment.initDefaults(RecorderApplication.getInstance());
    }

    public static void applyRecordSettings() {
        // Bit rate and frame rate are set from their resource defaults; the bit rate uses the
        // plain default, not the one from getDefaultBpsBig.
        AppSettings.setVideoBitRate(RecorderApplication.getInstance(), getDefaultBps(RecorderApplication.getInstance()));
        AppSettings.applyResolutionDefaults(RecorderApplication.getInstance());
        AppSettings.setVideoFrameRate(RecorderApplication.getInstance(), getDefaultFps(RecorderApplication.getInstance()));
        AppSettings.resetOptionLevel(RecorderApplication.getInstance());
        AppSettings.updateRecordMode(RecorderApplication.getInstance());
    }

    public static String getVideoKey(Context context) {
        // Nothing is cached here; every getter reads the resource again on each call.
        return context.getResources().getString(R.string.key_setting_video);
    }

    public static String getVideoDpKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_dp);
    }

    /**
     * Five fixed defaults, one per resolution named from 1080 down to 240, all held as strings;
     * the getters themselves do not pick among them.
     */
    public static String getDefaultVideoDp1080(Context context) {
        return context.getResources().getString(R.string.def_setting_video_dp_1080);
    }

    public static String getDefaultVideoDp720(Context context) {
        return context.getResources().getString(R.string.def_setting_video_dp_720);
    }

    public static String getDefaultVideoDp480(Context context) {
        return context.getResources().getString(R.string.def_setting_video_dp_480);
    }

    public static String getDefaultVideoDp360(Context context) {
        return context.getResources().getString(R.string.def_setting_video_dp_360);
    }

    public static String getDefaultVideoDp240(Context context) {
        return context.getResources().getString(R.string.def_setting_video_dp_240);
    }

    public static String getFpsKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_fps);
    }

    /**
     * The default comes back as a String, so callers parse it; applyRecordSettings hands it to
     * AppSettings.setVideoFrameRate in that form.
     */
    public static String getDefaultFps(Context context) {
        return context.getResources().getString(R.string.def_setting_video_fps);
    }

    public static String getBpsKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_bps);
    }

    /**
     * Two bit-rate defaults share the one key from getBpsKey; only this one is applied in
     * applyRecordSettings.
     */
    public static String getDefaultBps(Context context) {
        return context.getResources().getString(R.string.def_setting_video_bps);
    }

    public static String getDefaultBpsBig(Context context) {
        return context.getResources().getString(R.string.def_setting_video_bps_big);
    }

    public static String getRecordingOptionsKey(Context context) {
        return context.getResources().getString(R.string.key_setting_recording_options);
    }

    public static String getVideoMicKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_mic);
    }

    /**
     * Defaults read from bool resources come back already typed, unlike the string defaults above.
     */
    public static boolean isDefaultVideoMicEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.def_setting_video_mic);
    }

    public static String getEncoderKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_encoder);
    }

    public static String getDefaultEncoder(Context context) {
        return context.getResources().getString(R.string.def_setting_video_encoder);
    }

    public static String getRecordEngineKey(Context context) {
        return context.getResources().getString(R.string.key_setting_record_engine);
    }

    /**
     * Like the encoder default, the record engine default is a string the caller must match
     * against its own values.
     */
    public static String getDefaultRecordEngine(Context context) {
        return context.getResources().getString(R.string.def_setting_record_engine);
    }

    public static String getAvatarKey(Context context) {
        return context.getResources().getString(R.string.key_setting_avatar);
    }

    public static boolean isDefaultAvatarEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.def_setting_avatar);
    }

    public static String getAvatarSizeKey(Context context) {
        return context.getResources().getString(R.string.key_setting_avatar_size);
    }

    public static String getStopRecordPositionKey(Context context) {
        return context.getResources().getString(R.string.key_setting_stop_record_position);
    }

    public static boolean isDefaultStopRecordPosition(Context context) {
        return context.getResources().getBoolean(R.bool.def_setting_stop_record_position);
    }

    public static String getRecordButtonOptionKey(Context context) {
        return context.getResources().getString(R.string.key_setting_record_button_option);
    }

    /**
     * The prologue has three keys, for showing, the prologue itself and its editor, but only the
     * show flag has a default in this class.
     */
    public static boolean isDefaultPrologueShow(Context context) {
        return context.getResources().getBoolean(R.bool.def_setting_video_prologue_show);
    }

    public static String getPrologueShowKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_prologue_show);
    }

    public static String getPrologueKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_prologue);
    }

    public static String getPrologueEditorKey(Context context) {
        return context.getResources().getString(R.string.key_setting_video_prologue_editor);
    }

    public static String getCountdownTimeKey(Context context) {
        return context.getResources().getString(R.string.key_setting_countdown_time);
    }

    /**
     * The countdown default is a string resource, so it needs parsing before it can be used as a
     * number.
     */
    public static String getDefaultCountdownTime(Context context) {
        return context.getResources().getString(R.string.def_setting_countdown_time);
    }

    public static String getOrientationKey(Context context) {
        return context.getResources().getString(R.string.key_setting_orientation);
    }

    /**
     * The orientation default is likewise a string resource rather than a number.
     */
    public static String getDefaultOrientation(Context context) {
        return context.getResources().getString(R.string.def_setting_orientation);
    }

    public static String getCoverDisplayKey(Context context) {
        return context.getResources().getString(R.string.key_setting_cover_display);
    }

    public static boolean isDefaultCoverDisplay(Context context) {
        return context.getResources().getBoolean(R.bool.def_setting_cover_display);
    }

    public static String getToVideoListKey(Context context) {
        return context.getResources().getString(R.string.key_setting_to_video_list);
    }

    public static boolean isDefaultGameBoost(Context context) {
        return context.getResources().getBoolean(R.bool.def_setting_game_boost);
    }

    public static String getGameBoostKey(Context context) {
        return context.getResources().getString(R.string.key_setting_game_boost);
    }

    /**
     * This is the default for getToVideoListKey, placed after the game boost pair.
     */
    public static boolean isDefaultToVideoList(Context context) {
        return context.getResources().getBoolean(R.bool.def_setting_to_video_list);
    }

    /**
     * The last five getters return keys only and have no default getter in this class.
     */
    public static String getFeedbackKey(Context context) {
        return context.getResources().getString(R.string.key_setting_feedback);
    }

    public static String getRatingKey(Context context) {
        return context.getResources().getString(R.string.key_setting_rating);
    }

    public static String getAboutKey(Context context) {
        return context.getResources().getString(R.string.key_setting_about);
    }

    public static String getVersionKey(Context context) {
        return context.getResources().getString(R.string.key_setting_version);
    }

    public static String getLocationKey(Context context) {
        return context.getResources().getString(R.string.key_setting_location);
    }


}
