/*
 * Settings screen on the framework PreferenceFragment. onCreate inflates the preference XML, and
 * onActivityCreated finds each entry by its SettingsHelper key and wires listeners. onResume and
 * onPause add and drop the shared-preference listener. Clicks open sub-screens or outside actions,
 * onPreferenceChange vets the resolution, and onSharedPreferenceChanged updates titles, shows or
 * hides dependent entries and reports each change through RecordStats. Dependent entries are
 * removed while their switch is off and put back from kept field references when it flips. The
 * reset category's click goes to ResetCallback, which confirms before calling the host's
 * SettingsResetListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.AppCompatActivity;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.ui.activity.ActivityAbout;
import com.galrerel.screenrecorder.ui.activity.ActivityCameraOption;
import com.galrerel.screenrecorder.ui.activity.ActivityRecordButtonOption;
import com.galrerel.screenrecorder.ui.activity.ActivityVideoPrologue;
import com.galrerel.screenrecorder.widget.preferences.ImageArrowPreference;
import com.galrerel.screenrecorder.widget.preferences.ListValuePreference;
import com.galrerel.screenrecorder.widget.preferences.PreferenceCategoryVideoReset;

// 设置fragment
public class SettingsFragment extends PreferenceFragment
        implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    private final static String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Set in onAttach. Every lookup, dialog and stats report uses it, and bindPreferences binds
     * nothing while it is null.
     */
    Activity activity;
    private float displayScale = 1.0F;

    private Preference versionSetting;

    // 是否使用声音/摄像头叠加
    private SwitchPreference avatarSetting;
    /**
     * Kept as a field because it is removed from videoCategory while the avatar switch is off, and
     * a removed entry can no longer be found by key to add back.
     */
    private Preference cameraSetting;

    // 是否录制麦克风
    private SwitchPreference micSetting;

    private SwitchPreference stopRecordPositionSetting;
    /**
     * Follows the stop-record-position switch inside videoCategory and is refreshed on every
     * onResume.
     */
    private ImageArrowPreference recordButtonSetting;

    // 引擎
    private ListPreference recordEngineSetting;

    // 屏幕大小
    private ListValuePreference videoResolutionSetting;
    private PreferenceCategory videoCategory;
    private PreferenceCategoryVideoReset videoResetCategory;

    // 帧率
    private ListValuePreference frameRateSetting;
    // 比特率
    private ListValuePreference bitRateSetting;
    // 引擎
    private ListValuePreference engineSetting;

    // 存储路径Preference
    private Preference locationSetting;

    private PreferenceCategory prologueCategory;

    private SwitchPreference prologueShowSetting;
    /**
     * Kept for the same reason as cameraSetting; it sits in prologueCategory and follows the
     * prologue-show switch.
     */
    private Preference prologueSetting;

    private ListValuePreference countdownSetting;
    private ListValuePreference orientationSetting;

    private SwitchPreference coverDisplaySetting;
    private SwitchPreference toVideoListSetting;
    private SwitchPreference gameBoostSetting;

    private Preference ratingSetting;

    private Preference feedbackSetting;
    private Preference aboutSetting;

    /**
     * Host activity's reset hook, assigned in onAttach. ResetCallback shows the confirm dialog
     * only when it is non-null.
     */
    SettingsResetListener settingsResetListener;

    public interface SettingsResetListener {

        void onReset();
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    protected String getPageName() {

        return SettingsFragment.class.getSimpleName();
    }

    public SettingsFragment() {
    }

    /**
     * This overload sets the fields only for an AppCompatActivity host, while onAttach(Activity)
     * sets them for any activity. Both casts throw ClassCastException when the host does not
     * implement SettingsResetListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity)context;

            settingsResetListener = (SettingsResetListener)context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        settingsResetListener = (SettingsResetListener)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 绑定参数
        bindPreferences();
    }

    @Override
    public void onResume() {
        // Registered before super.onResume and removed in onPause, so changes made while paused
        // never reach onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);

        super.onResume();
        // bindPreferences has already run in onActivityCreated, so the field is set unless
        // activity was null then.
        refreshArrowPreference();

        Analytics.onPageStart(getPageName());
    }

    @Override
    public void onPause() {

        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();

        Analytics.onPageEnd(getPageName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // requestCode is not checked. Any result with data is read as a document-tree Uri, and the
        // resolved path is only logged.
        if (resultData != null) {
            Uri uri = resultData.getData();
            String path = DocumentTreeUtils.getPathFromTreeUri(activity, uri);
            Logger.info(TAG, path);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // 绑定设置项事件
    private void bindPreferences() {

        // Each key and AppSettings read below needs the activity, so nothing is bound without one.
        if (activity == null) {
            return;
        }

        // 清除资源
        videoResetCategory = (PreferenceCategoryVideoReset) findPreference(SettingsHelper.getVideoKey(activity));
        videoResetCategory.setOnResetClickListener(new ResetCallback(this));

        // 录屏模式
        recordEngineSetting = (ListPreference) findPreference(SettingsHelper.getRecordEngineKey(activity));
        // Record mode 0 shows the default summary and any other value the advanced one;
        // onSharedPreferenceChanged repeats this when the mode changes.
        if (AppSettings.getRecordMode(activity) == 0) {
            recordEngineSetting.setSummary(R.string.setting_record_engine_summary_default);
        } else {
            recordEngineSetting.setSummary(R.string.setting_record_engine_summary_advanced);
        }

        // 屏幕大小
        videoResolutionSetting = (ListValuePreference) findPreference(SettingsHelper.getVideoDpKey(activity));
        // Only the resolution entry gets this change listener, so onPreferenceChange sees no other
        // key.
        videoResolutionSetting.setOnPreferenceChangeListener(this);

        // 视频
        frameRateSetting = (ListValuePreference) findPreference(SettingsHelper.getFpsKey(activity));
        bitRateSetting = (ListValuePreference) findPreference(SettingsHelper.getBpsKey(activity));
        engineSetting = (ListValuePreference) findPreference(SettingsHelper.getEncoderKey(activity));

        videoCategory = (PreferenceCategory) findPreference(SettingsHelper.getRecordingOptionsKey(activity));

        // 头像
        avatarSetting = (SwitchPreference) findPreference(SettingsHelper.getAvatarKey(activity));

        cameraSetting = findPreference(SettingsHelper.getAvatarSizeKey(activity));
        cameraSetting.setOnPreferenceClickListener(this);
        // Each dependent entry is dropped here when its switch is off; onSharedPreferenceChanged
        // adds it back or removes it again as the switch flips.
        if (!AppSettings.isAvatarEnabled(activity)) {
            videoCategory.removePreference(cameraSetting);
        }

        micSetting = (SwitchPreference) findPreference(SettingsHelper.getVideoMicKey(activity));
        if (AppSettings.isVideoMicEnabled(activity)) {
            micSetting.setTitle(R.string.setting_video_mic_title_on);
        } else {
            micSetting.setTitle(R.string.setting_video_mic_title_off);
        }

        stopRecordPositionSetting = (SwitchPreference) findPreference(SettingsHelper.getStopRecordPositionKey(activity));

        recordButtonSetting = (ImageArrowPreference) findPreference(SettingsHelper.getRecordButtonOptionKey(activity));
        recordButtonSetting.setOnPreferenceClickListener(this);
        if (!AppSettings.isStopRecordPosition(activity)) {
            videoCategory.removePreference(recordButtonSetting);
        }

        prologueCategory = (PreferenceCategory) findPreference(SettingsHelper.getPrologueKey(activity));
        // 开场
        prologueShowSetting = (SwitchPreference) findPreference(SettingsHelper.getPrologueShowKey(activity));
        prologueSetting = findPreference(SettingsHelper.getPrologueEditorKey(activity));
        prologueSetting.setOnPreferenceClickListener(this);
        if (!AppSettings.isPrologueShow(activity)) {
            prologueCategory.removePreference(prologueSetting);
        }

        countdownSetting = (ListValuePreference) findPreference(SettingsHelper.getCountdownTimeKey(activity));
        orientationSetting = (ListValuePreference) findPreference(SettingsHelper.getOrientationKey(activity));


        coverDisplaySetting = (SwitchPreference) findPreference(SettingsHelper.getCoverDisplayKey(activity));

        // 第一次进来，启动设置，「显示点击位置」
        if (RecorderUtils.isShowTouchesEnabled(activity)) {
            coverDisplaySetting.setChecked(true);

            AppSettings.setCoverDisplay(activity, true);
        }

        toVideoListSetting = (SwitchPreference) findPreference(SettingsHelper.getToVideoListKey(activity));
        gameBoostSetting = (SwitchPreference) findPreference(SettingsHelper.getGameBoostKey(activity));

        // 应用
        ratingSetting = findPreference(SettingsHelper.getRatingKey(activity));
        ratingSetting.setOnPreferenceClickListener(this);

        feedbackSetting = findPreference(SettingsHelper.getFeedbackKey(activity));
        feedbackSetting.setOnPreferenceClickListener(this);

        aboutSetting = findPreference(SettingsHelper.getAboutKey(activity));
        aboutSetting.setOnPreferenceClickListener(this);

        versionSetting = findPreference(SettingsHelper.getVersionKey(activity));
        versionSetting.setSummary(AppUtils.getVersionName(activity));

        locationSetting = findPreference(SettingsHelper.getLocationKey(activity));
        locationSetting.setSummary(StorageUtils.getDefaultDir());
        locationSetting.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean ret = true;

        // Keys are compared ignoring case, starting with ratingSetting. A handled click returns
        // true; any other key returns false, leaving it to the framework.
        if (preference.getKey().equalsIgnoreCase(ratingSetting.getKey())) {
            RatingUtils.openRating(activity);
            RecordStats.reportSetting(activity, 9, "1");
        } else if (preference.getKey().equalsIgnoreCase(feedbackSetting.getKey())) {
            EmailSender.sendErrorReport(activity, false);
            RecordStats.reportSetting(activity, 10, "1");
        } else if (preference.getKey().equalsIgnoreCase(locationSetting.getKey())) {
            // 存储路径：点击已处理，无其他操作
        } else if (preference.getKey().equalsIgnoreCase(prologueSetting.getKey())) {
            // Opened with request code 100, so its result comes back through onActivityResult.
            ActivityVideoPrologue.start(activity, this, 100);
            RecordStats.reportSetting(activity, 14, "1");
        } else if (preference.getKey().equalsIgnoreCase(recordButtonSetting.getKey())) {
            startActivity(ActivityRecordButtonOption.createIntent(activity));
            RecordStats.reportSetting(activity, 15, "1");
        } else if (preference.getKey().equalsIgnoreCase(cameraSetting.getKey())) {
            startActivity(ActivityCameraOption.createIntent(activity));
            RecordStats.reportSetting(activity, 22, "1");
        } else if (preference.getKey().equalsIgnoreCase(aboutSetting.getKey())) {
             startActivity(ActivityAbout.createIntent(activity));
             RecordStats.reportSetting(activity, 28, "1");
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean ret = true;

        // Only the resolution key is handled; returning false for any other key keeps the
        // framework from storing that value.
        if(preference.getKey().equalsIgnoreCase(videoResolutionSetting.getKey())) {

            // The chosen size is "height*width"; its width is the part after "*".
            String videoSize = newValue.toString();
            // With "1280*720", indexOf finds "*" at 4, so the width part is "720". With no "*",
            // indexOf gives -1 and the whole string is parsed. A non-numeric part throws
            // NumberFormatException.
            if (!MediaUtils.isResolutionSupported(Integer.parseInt(videoSize.substring(videoSize.indexOf("*") + 1)))) {
                DialogUtils.showVideoSizeWarning(
                        activity,
                        videoSize,
                        new ListPreferenceSyncer(this, preference)
                );
            }

            // True is returned even for an unsupported size, so the value is stored and reported.
            // The warning dialog gets a ListPreferenceSyncer for this entry.
            RecordStats.reportSetting(activity, 1, videoSize);
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Each branch matches the changed key, ignoring case, against one bound entry; unlisted
        // keys are ignored. Each handled change is reported through RecordStats with a setting
        // number and a value.
        if(key.equalsIgnoreCase(recordEngineSetting.getKey())) {
            if (AppSettings.getRecordMode(activity) == 0) {
                recordEngineSetting.setSummary(R.string.setting_record_engine_summary_default);
                RecordStats.reportSetting(activity, 27, "0");
            } else {
                recordEngineSetting.setSummary(R.string.setting_record_engine_summary_advanced);
                RecordStats.reportSetting(activity, 27, "1");
            }

            // Runs after a record-mode change as well as an engine change, so the level-3 check in
            // fixEngineDefault follows either one.
            fixEngineDefault();
        } else if(key.equalsIgnoreCase(frameRateSetting.getKey())) {
            RecordStats.reportSetting(activity, 2, String.valueOf(AppSettings.getVideoFrameRate(activity)));
        }else if(key.equalsIgnoreCase(bitRateSetting.getKey())) {
            RecordStats.reportSetting(activity, 3, String.valueOf(AppSettings.getVideoBitRate(activity)));
        }else if(key.equalsIgnoreCase(engineSetting.getKey())) {
            fixEngineDefault();
            RecordStats.reportSetting(activity, 24, String.valueOf(AppSettings.getOptionLevel(activity)));
        } else if(key.equalsIgnoreCase(prologueShowSetting.getKey())) {
            if (AppSettings.isPrologueShow(activity)) {
                // addPreference puts back the instance kept in prologueSetting; removePreference
                // takes it out of the category again.
                prologueCategory.addPreference(prologueSetting);
                RecordStats.reportSetting(activity, 13, "1");
            } else {
                prologueCategory.removePreference(prologueSetting);
                RecordStats.reportSetting(activity, 13, "2");
            }
        } else if(key.equalsIgnoreCase(avatarSetting.getKey())) {
            if (AppSettings.isAvatarEnabled(activity)) {
                videoCategory.addPreference(cameraSetting);
                RecordStats.reportSetting(activity, 11, "1");
            } else {
                videoCategory.removePreference(cameraSetting);
                RecordStats.reportSetting(activity, 11, "2");
            }
        } else if(key.equalsIgnoreCase(stopRecordPositionSetting.getKey())) {
            // 停止按钮栏
            if (AppSettings.isStopRecordPosition(activity)) {
                videoCategory.addPreference(recordButtonSetting);
                RecordStats.reportSetting(activity, 16, "open");
            } else {
                videoCategory.removePreference(recordButtonSetting);
                RecordStats.reportSetting(activity, 16, "close");
            }
        } else if(key.equalsIgnoreCase(micSetting.getKey())) {
            // 麦克风
            if (AppSettings.isDenyRecordAudio(activity)) {
                // When recording audio is marked denied, the change goes through a permission
                // request with a PreferenceToggleCallback; no title or report changes here.
                PermissionUtils.requestRecordAudio(activity, new PreferenceToggleCallback(this));
            } else {
                if (AppSettings.isVideoMicEnabled(activity)) {
                    micSetting.setTitle(R.string.setting_video_mic_title_on);
                    RecordStats.reportSetting(activity, 4, "2");
                } else {
                    micSetting.setTitle(R.string.setting_video_mic_title_off);
                    DialogUtils.showRecordMicNotice(activity);
                    RecordStats.reportSetting(activity, 4, "1");
                }
            }
        } else if(key.equalsIgnoreCase(countdownSetting.getKey())) {
            RecordStats.reportSetting(activity, 5, String.valueOf(AppSettings.getCountdownTime(activity)));
        } else if(key.equalsIgnoreCase(orientationSetting.getKey())) {
            // The orientation is reported one higher than stored, so a stored 0 is sent as "1".
            RecordStats.reportSetting(activity, 6, String.valueOf(AppSettings.getOrientation(activity) + 1));
        } else if(key.equalsIgnoreCase(coverDisplaySetting.getKey())) {
            if (AppSettings.isCoverDisplay(activity)) {
                RecordStats.reportSetting(activity, 7, "1");
            } else {
                // Turning cover display off also turns the system show-touches option off; turning
                // it on only reports.
                RecorderUtils.disableShowTouches(activity);
                RecordStats.reportSetting(activity, 7, "2");
            }
        } else if(key.equalsIgnoreCase(toVideoListSetting.getKey())) {
            if (AppSettings.isToVideoList(activity)) {
                RecordStats.reportSetting(activity, 8, "2");
            } else {
                RecordStats.reportSetting(activity, 8, "1");
            }
        } else if(key.equalsIgnoreCase(gameBoostSetting.getKey())) {
            if (AppSettings.isGameBoost(activity)) {
                RecordStats.reportSetting(activity, 23, "2");
            } else {
                RecordStats.reportSetting(activity, 23, "1");
            }
        }
    }

    /**
     * Null until bindPreferences has run, hence the check.
     */
    private void refreshArrowPreference() {
        if (recordButtonSetting != null) {
            recordButtonSetting.refresh();
        }
    }

    // 纠正引擎设置
    private void fixEngineDefault() {

        // 禁塞的机型列表
        boolean found = false;
        String deviceModel = DeviceInfo.getModel();

        try {
            for (String model : RecordBlockList.MOTO_MODELS) {
                // A model matches when equal ignoring case, or when the device string contains it,
                // which is case-sensitive.
                if (deviceModel.equalsIgnoreCase(model) || deviceModel.contains(model)) {
                    found = true;
                }
            }
        } catch (Exception ex) {
            // Any failure while reading the list or the model counts as a match, so the downgrade
            // below still applies.
            found = true;
        }

        // 检测设备
        if (found && AppSettings.getOptionLevel(activity) == 3) {
            // 存在，降级
            AppSettings.setOptionLevel(activity, 2);
            // setValue stores the new level, which can re-enter onSharedPreferenceChanged for the
            // engine key and this method; with the level now 2 the check fails and nothing more
            // happens.
            engineSetting.setValue(String.valueOf(AppSettings.getOptionLevel(activity)));
        }
    }

    // 参数初始化
    public static final void initDefaults(Context ctx) {
        // With readAgain false, the XML defaults are applied only if they have not been applied
        // before; stored values are left alone.
        PreferenceManager.setDefaultValues(ctx, R.xml.preferences, false);
    }
}
