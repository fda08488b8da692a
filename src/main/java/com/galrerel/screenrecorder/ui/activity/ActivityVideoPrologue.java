/*
 * Edits a video prologue card: its text, font color and size, a background color or image, and how
 * many seconds it is shown. onCreate loads the stored values from AppSettings into fields and
 * widgets, then opens the keyboard tab. Bottom-bar clicks go through selectTab, which resets every
 * tab and settings panel before highlighting one. Picking or capturing a background leaves through
 * CropImageLauncher and returns through onActivityResult to onImagePicked. Background mode and
 * image paths are saved at once; the other values are saved only by saveSettings on back press.
 * Many fields are package-visible, so same-package helper objects built with this activity can
 * read and set them.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;
import com.galrerel.screenrecorder.widget.cropimageview.CropImageLauncher;
import com.galrerel.screenrecorder.widget.seekbar.ColorPickerSeekBar;
import com.galrerel.screenrecorder.widget.seekbar.discreteseekbar.DiscreteSeekBar;

import java.io.File;

import unnamed.AppSettings;
import unnamed.BitmapUtils;
import unnamed.KeyboardUtils;
import unnamed.FileSizeFormatter;
import unnamed.Logger;
import unnamed.Analytics;
import unnamed.ScreenUtils;
import unnamed.StorageUtils;
import unnamed.ToastUtils;

public class ActivityVideoPrologue extends ActivityBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Chooses which slot, portrait or landscape, onImagePicked fills. Each of the four pick and
     * capture clicks sets it before launching, and it is read back when the result returns.
     */
    private boolean isPortrait = true;

    /**
     * A non-null fragment receives the result. Without one, the context must be an Activity. A
     * null context, or a non-Activity context with no fragment, launches nothing.
     */
    public static void start(Context context, Fragment fragment, int requestCode) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ActivityVideoPrologue.class);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    private static final String TAG = ActivityVideoPrologue.class.getSimpleName();

    /**
     * The same instance is added to frontCoverRoot's tree observer in initViews and removed in
     * onDestroy, so it must not be replaced in between.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new KeyboardLayoutListener(this);

    /**
     * This class only reads this flag, in selectTab. It is package-visible so other objects in the
     * package can update it; it starts false.
     */
    boolean keyboardVisible;
    LinearLayout frontCoverRoot;
    RelativeLayout frontCoverBg;
    FrameLayout ngPlantContent;
    LinearLayout ngPlant;
    EditText textInput;
    private LinearLayout keyboardLayout;
    private ImageView keyboardIcon;
    private LinearLayout textLayout;
    private ImageView textIcon;
    private TextView textDesc;
    private LinearLayout bgLayout;
    private ImageView bgIcon;
    private TextView bgDesc;
    private LinearLayout timerLayout;
    private ImageView timerIcon;
    private TextView timerDesc;
    private LinearLayout previewLayout;
    private ImageView previewIcon;
    private LinearLayout fontLayout;
    private ColorPickerSeekBar fontColorSeekBar;
    private DiscreteSeekBar fontSizeSeekBar;
    private LinearLayout bgSettingLayout;
    private ColorPickerSeekBar bgColorSeekBar;
    private LinearLayout pickPortraitLayout;
    private LinearLayout capturePortraitLayout;
    private LinearLayout pickLandscapeLayout;
    private LinearLayout captureLandscapeLayout;
    private LinearLayout timerSettingLayout;
    private TextView timer1Text;
    private TextView timer3Text;
    private TextView timer5Text;
    private TextView timer8Text;
    /**
     * Holds the view id last passed to selectTab, which is one of the four bottom-bar tab ids.
     */
    int selectedTab;
    private CheckBox bgColorCheck;
    private CheckBox bgImageCheck;
    int screenWidth;
    /**
     * bgColor is the color value and bgColorPosition is the background seek bar position.
     * textColor and fontColorPosition are the same kind of pair for the font. saveSettings stores
     * each pair together.
     */
    int bgColor;
    int fontColorPosition;
    int bgColorPosition;
    int textColor;
    String text;
    /**
     * The same number is used as the EditText size and as the font-size seek bar's starting
     * progress.
     */
    int textSize;
    /**
     * Display time in seconds. selectTimer highlights only 1, 3, 5 or 8, but it stores any value
     * it is given.
     */
    int timerSeconds;
    int coverHeight;
    int panelHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_prologue_editor);
        initToolbar();
        // initViews must run before selectDefaultTab, because selectTab uses icons, texts and
        // panels that are looked up here.
        initViews();
        selectDefaultTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is timed as this page.
        Analytics.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    private void initToolbar() {
        // toolbar and actionBar are not declared here, so they are fields inherited from
        // ActivityBase.
        toolbar = ViewFinder.findView(this, R.id.toolbar);
        applyToolbarTopMargin();

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initViews() {
        frontCoverRoot = ViewFinder.findView(this, R.id.front_cover_root);
        // Registered before any other view setup and removed with the same instance in onDestroy.
        frontCoverRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        screenWidth = ScreenUtils.getScreenWidth(this);
        frontCoverBg = ViewFinder.findView(this, R.id.front_cover_bg);
        bgColorCheck = ViewFinder.findView(this, R.id.front_cover_setting_bg_color_check);
        // These listeners are attached before the first updateBackgroundMode call. Its setChecked
        // calls therefore already re-enter onCheckedChanged.
        bgColorCheck.setOnCheckedChangeListener(this);
        bgImageCheck = ViewFinder.findView(this, R.id.front_cover_setting_bg_image_check);
        bgImageCheck.setOnCheckedChangeListener(this);
        // bgColor must be loaded before updateBackgroundMode. That method paints frontCoverBg with
        // it in color mode, and also in image mode when no image path is stored.
        bgColor = AppSettings.getVideoPrologueBgColor(this);
        // A true result means color mode.
        if (AppSettings.isVideoPrologueBgColorOrImg(this)) {
            updateBackgroundMode(true);
        } else {
            updateBackgroundMode(false);
        }


        textInput = ViewFinder.findView(this, R.id.front_cover_text);
        text = AppSettings.getVideoPrologueFont(this);
        textInput.setText(text);
        textColor = AppSettings.getVideoPrologueFontColor(this);
        textInput.setTextColor(textColor);
        textSize = AppSettings.getVideoPrologueFontSize(this);
        textInput.setTextSize(textSize);

        ngPlant = ViewFinder.findView(this, R.id.front_cover_ng_plant);
        ngPlantContent = ViewFinder.findView(this, R.id.front_cover_ng_plant_content);
        keyboardLayout = ViewFinder.findView(this, R.id.front_cover_ng_keyboard);
        keyboardLayout.setOnClickListener(this);
        keyboardIcon = ViewFinder.findView(this, R.id.front_cover_ng_keyboard_icon);
        textLayout = ViewFinder.findView(this, R.id.front_cover_ng_text);
        textLayout.setOnClickListener(this);
        textIcon = ViewFinder.findView(this, R.id.front_cover_ng_text_icon);
        textDesc = ViewFinder.findView(this, R.id.front_cover_ng_text_desc);
        bgLayout = ViewFinder.findView(this, R.id.front_cover_ng_bg);
        bgLayout.setOnClickListener(this);
        bgIcon = ViewFinder.findView(this, R.id.front_cover_ng_bg_icon);
        bgDesc = ViewFinder.findView(this, R.id.front_cover_ng_bg_desc);
        timerLayout = ViewFinder.findView(this, R.id.front_cover_ng_timer);
        timerLayout.setOnClickListener(this);
        timerIcon = ViewFinder.findView(this, R.id.front_cover_ng_timer_icon);
        timerDesc = ViewFinder.findView(this, R.id.front_cover_ng_timer_desc);
        previewLayout = ViewFinder.findView(this, R.id.front_cover_ng_preview);
        previewLayout.setOnClickListener(this);
        previewIcon = ViewFinder.findView(this, R.id.front_cover_ng_preview_icon);
        fontLayout = ViewFinder.findView(this, R.id.front_cover_setting_font);
        fontColorSeekBar = ViewFinder.findView(this, R.id.front_cover_setting_font_color);
        fontColorSeekBar.setProgressType(2);
        // Only kept in the field here. saveSettings writes it back together with textColor.
        fontColorPosition = AppSettings.getVideoPrologueFontColorPosition(this);
        fontColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerListener(this));
        fontSizeSeekBar = ViewFinder.findView(this, R.id.front_cover_setting_font_size);
        // Progress is set before the listener is attached, so any change callback from this call
        // has no listener to reach.
        fontSizeSeekBar.setProgress(textSize);
        fontSizeSeekBar.setOnProgressChangeListener(new TextSizeSeekListener(this));
        bgSettingLayout = ViewFinder.findView(this, R.id.front_cover_setting_bg);
        bgColorSeekBar = ViewFinder.findView(this, R.id.front_cover_setting_bg_color);
        bgColorSeekBar.setProgressType(1);
        bgColorPosition = AppSettings.getVideoPrologueBgColorPosition(this);
        bgColorSeekBar.setOnColorSeekBarChangeListener(new ColorBarSeekListener(this));
        pickPortraitLayout = ViewFinder.findView(this, R.id.front_cover_setting_bg_pick_portrait);
        pickPortraitLayout.setOnClickListener(this);
        capturePortraitLayout = ViewFinder.findView(this, R.id.front_cover_setting_bg_capture_portrait);
        capturePortraitLayout.setOnClickListener(this);
        pickLandscapeLayout = ViewFinder.findView(this, R.id.front_cover_setting_bg_pick_landscape);
        pickLandscapeLayout.setOnClickListener(this);
        captureLandscapeLayout = ViewFinder.findView(this, R.id.front_cover_setting_bg_capture_landscape);
        captureLandscapeLayout.setOnClickListener(this);
        timerSettingLayout = ViewFinder.findView(this, R.id.front_cover_setting_timer);
        // Clicks on the panel itself fall into onClick's default branch and do nothing.
        timerSettingLayout.setOnClickListener(this);
        timer1Text = ViewFinder.findView(this, R.id.front_cover_setting_timer1);
        timer1Text.setOnClickListener(this);
        timer3Text = ViewFinder.findView(this, R.id.front_cover_setting_timer3);
        timer3Text.setOnClickListener(this);
        timer5Text = ViewFinder.findView(this, R.id.front_cover_setting_timer5);
        timer5Text.setOnClickListener(this);
        timer8Text = ViewFinder.findView(this, R.id.front_cover_setting_timer8);
        timer8Text.setOnClickListener(this);
        timerSeconds = AppSettings.getVideoPrologueShowTime(this);
        // selectTimer also writes timerSeconds back, so the restored value stays as loaded even
        // when it matches no button.
        selectTimer(timerSeconds);
    }

    private void selectDefaultTab() {
        // Because keyboardVisible starts false, this hides ngPlantContent and asks for the soft
        // keyboard on textInput.
        selectTab(R.id.front_cover_ng_keyboard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For REQUEST_PICK the image arrives as the intent data. For REQUEST_CAPTURE the intent
        // data is ignored and the image is read from captureFile, which was created before the
        // camera launch.
        if (requestCode == CropImageLauncher.REQUEST_PICK && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                onImagePicked(uri);
            } else {
                // A successful pick with no intent is only logged, and the background is left as
                // it was.
                Logger.error(TAG, "select pic error ……");
            }
        } else if (requestCode == CropImageLauncher.REQUEST_CAPTURE && resultCode == RESULT_OK) {
            onImagePicked(Uri.fromFile(captureFile));
        }
    }

    /**
     * Set just before a capture launch and read back only when the REQUEST_CAPTURE result arrives.
     */
    private File captureFile;

    @Override
    public void onClick(View v) {
        // The four tab ids share selectTab. Pick and capture cases set isPortrait before launching
        // because the result handler reads it.
        switch (v.getId()) {
            //底部tab
            case R.id.front_cover_ng_keyboard:
            case R.id.front_cover_ng_text:
            case R.id.front_cover_ng_bg:
            case R.id.front_cover_ng_timer:
                selectTab(v.getId());
                break;
            case R.id.front_cover_ng_preview:
                openPreview();
                break;
            //背景图片
            case R.id.front_cover_setting_bg_pick_portrait:
                isPortrait = true;
                CropImageLauncher.pickImage(this);
                break;

            case R.id.front_cover_setting_bg_capture_portrait:
                isPortrait = true;
                try {
                    // The file is created before launch so its Uri can be handed to the camera.
                    // Any exception from creating it or launching is only printed, and the click
                    // has no further effect.
                    captureFile = FileSizeFormatter.createCaptureFile();
                    CropImageLauncher.captureImage(this, Uri.fromFile(captureFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.front_cover_setting_bg_pick_landscape:
                isPortrait = false;
                CropImageLauncher.pickImage(this);
                break;

            case R.id.front_cover_setting_bg_capture_landscape:
                isPortrait = false;
                try {
                    captureFile = FileSizeFormatter.createCaptureFile();
                    CropImageLauncher.captureImage(this, Uri.fromFile(captureFile));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // These fixed values 1, 3, 5 and 8 are the four cases selectTimer highlights.
            case R.id.front_cover_setting_timer1:
                selectTimer(1);
                break;
            case R.id.front_cover_setting_timer3:
                selectTimer(3);
                break;
            case R.id.front_cover_setting_timer5:
                selectTimer(5);
                break;
            case R.id.front_cover_setting_timer8:
                selectTimer(8);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two boxes act as a pair: checking one selects its mode, and unchecking it selects
        // the other. The setChecked calls inside updateBackgroundMode re-enter here.
        // CompoundButton notifies only on a real state change, so the nested call asks for the
        // same mode and stops. Example: in color mode the image box is checked. That calls
        // updateBackgroundMode(false), which unchecks the color box and re-enters with (false)
        // again. Both boxes then already match, so the background is painted twice with the same
        // result.
        if (buttonView.getId() == R.id.front_cover_setting_bg_color_check) {
            if (isChecked) {
                //显示色彩块背景
                updateBackgroundMode(true);
            } else {
                //显示图片背景
                updateBackgroundMode(false);
            }
        }

        if (buttonView.getId() == R.id.front_cover_setting_bg_image_check) {
            if (isChecked) {
                //显示图片背景
                updateBackgroundMode(false);
            } else {
                updateBackgroundMode(true);
                //显示色彩块背景
            }
        }
    }

    /**
     * Saves the mode immediately, sets the two checkboxes so exactly one is checked, and paints
     * frontCoverBg. In image mode the portrait file is preferred. The landscape file is used only
     * when no portrait path is stored, and bgColor is used when neither is stored. Example: with
     * the portrait path empty and the landscape path set, the landscape image is shown.
     */
    void updateBackgroundMode(boolean isBgColor) {
        AppSettings.setVideoPrologueBgColorOrImg(this, isBgColor);
        if (isBgColor) {
            //显示颜色背景
            bgColorCheck.setChecked(true);
            bgImageCheck.setChecked(false);
            frontCoverBg.setBackgroundColor(bgColor);
        } else {
            //显示图片背景
            bgColorCheck.setChecked(false);
            bgImageCheck.setChecked(true);
            // The stored path is only tested for emptiness; the bitmap itself is loaded from the
            // data path under the fixed file name.
            if (!TextUtils.isEmpty(AppSettings.getVideoPrologueBgImgPortrait(this))) {
                frontCoverBg.setBackground(new BitmapDrawable(null,
                        BitmapUtils.loadBitmap(StorageUtils.getDataPath("prologue_bg_image_portrait"))));
            } else if (!TextUtils.isEmpty(AppSettings.getVideoPrologueBgImgLandscape(this))) {
                frontCoverBg.setBackground(new BitmapDrawable(null,
                        BitmapUtils.loadBitmap(StorageUtils.getDataPath("prologue_bg_image_landscape"))));
            } else {
                frontCoverBg.setBackgroundColor(bgColor);
            }
        }
    }

    /**
     * For a non-null uri, this saves a thumbnail under a fixed name, sized to the portrait or
     * landscape width as isPortrait says. On success it shows the thumbnail and stores its path;
     * on failure it shows a toast. Exceptions are only printed.
     */
    public void onImagePicked(Uri uri) {
        if (uri != null) {
            try {
                Logger.error(TAG, uri.getPath());
                if (isPortrait) {
                    if (BitmapUtils.saveThumbnailFromUri(this, uri, "prologue_bg_image_portrait", ScreenUtils.getPortraitWidth(this), 80f)) {
                        frontCoverBg.setBackground(new BitmapDrawable(null,
                                BitmapUtils.loadBitmap(StorageUtils.getDataPath("prologue_bg_image_portrait"))));
                        AppSettings.setVideoPrologueBgImgPortrait(this, StorageUtils.getDataPath("prologue_bg_image_portrait"));
                    } else {
                        ToastUtils.showShort(this, R.string.crop_pick_error);
                    }
                } else {
                    if (BitmapUtils.saveThumbnailFromUri(this, uri, "prologue_bg_image_landscape", ScreenUtils.getLandscapeWidth(this), 80f)) {
                        frontCoverBg.setBackground(new BitmapDrawable(null,
                                BitmapUtils.loadBitmap(StorageUtils.getDataPath("prologue_bg_image_landscape"))));
                        AppSettings.setVideoPrologueBgImgLandscape(this, StorageUtils.getDataPath("prologue_bg_image_landscape"));
                    } else {
                        ToastUtils.showShort(this, R.string.crop_pick_error);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every outcome, including a null uri or a failed save. It switches to image
        // mode, sets the checkboxes and repaints the background by that method's rules.
        updateBackgroundMode(false);
    }

    /**
     * Every icon goes back to its normal image, the three description texts go white, and all
     * three settings panels are hidden before one tab is highlighted. An id matching no branch
     * leaves the bar in this reset state.
     */
    public void selectTab(int id) {
        selectedTab = id;

        //icons
        keyboardIcon.setImageResource(R.mipmap.setting_prologue_keyboard_normal);
        textIcon.setImageResource(R.mipmap.setting_prologue_text_normal);
        textDesc.setTextColor(getResources().getColor(R.color.white));
        bgIcon.setImageResource(R.mipmap.setting_prologue_bg_normal);
        bgDesc.setTextColor(getResources().getColor(R.color.white));
        timerIcon.setImageResource(R.mipmap.setting_prologue_timer_normal);
        timerDesc.setTextColor(getResources().getColor(R.color.white));
        previewIcon.setImageResource(R.mipmap.setting_prologue_preview_normal);
        //content view

        fontLayout.setVisibility(View.GONE);
        bgSettingLayout.setVisibility(View.GONE);
        timerSettingLayout.setVisibility(View.GONE);

        //显示键盘
        if (id == R.id.front_cover_ng_keyboard) {
            // When the keyboard is already shown, this only highlights the icon, with no second
            // show request and no change to ngPlantContent.
            if (!keyboardVisible) {
                ngPlantContent.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(textInput);
            }
            keyboardIcon.setImageResource(R.mipmap.setting_prologue_keyboard_pressed);
        }

        //显示文字设置
        if (id == R.id.front_cover_ng_text) {
            KeyboardUtils.hideKeyboard(ActivityVideoPrologue.this, textInput);
            // From a click on the UI thread, runOnUiThread runs this runnable at once, before the
            // icon and panel updates below.
            selectTabAsync(R.id.front_cover_ng_text);
            textIcon.setImageResource(R.mipmap.setting_prologue_text_pressed);
            textDesc.setTextColor(getResources().getColor(R.color.color_primary));

            fontLayout.setVisibility(View.VISIBLE);
        }

        //显示背景设置
        if (id == R.id.front_cover_ng_bg) {
            KeyboardUtils.hideKeyboard(ActivityVideoPrologue.this, textInput);
            selectTabAsync(R.id.front_cover_ng_bg);
            bgIcon.setImageResource(R.mipmap.setting_prologue_bg_pressed);
            bgDesc.setTextColor(getResources().getColor(R.color.color_primary));

            bgSettingLayout.setVisibility(View.VISIBLE);
        }

        //显示定时设置
        if (id == R.id.front_cover_ng_timer) {
            selectTabAsync(R.id.front_cover_ng_timer);
            KeyboardUtils.hideKeyboard(ActivityVideoPrologue.this, textInput);
            timerIcon.setImageResource(R.mipmap.setting_prologue_timer_pressed);
            timerDesc.setTextColor(getResources().getColor(R.color.color_primary));
            timerSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four buttons are cleared first, so at most one is highlighted. Example: a stored 4
     * matches no case, so no button is highlighted and timerSeconds becomes 4.
     */
    private void selectTimer(int seconds) {
        timer1Text.setBackgroundColor(getResources().getColor(R.color.transparent));
        timer3Text.setBackgroundColor(getResources().getColor(R.color.transparent));
        timer5Text.setBackgroundColor(getResources().getColor(R.color.transparent));
        timer8Text.setBackgroundColor(getResources().getColor(R.color.transparent));
        switch (seconds) {
            case 1:
                timer1Text.setBackgroundColor(getResources().getColor(R.color.color_primary));
                break;
            case 3:
                timer3Text.setBackgroundColor(getResources().getColor(R.color.color_primary));
                break;
            case 5:
                timer5Text.setBackgroundColor(getResources().getColor(R.color.color_primary));
                break;
            case 8:
                timer8Text.setBackgroundColor(getResources().getColor(R.color.color_primary));
                break;
        }
        timerSeconds = seconds;
    }

    private void openPreview() {
        // Launching is handed to a runnable built with this activity. From a click it runs at once
        // on the UI thread.
        runOnUiThread(new PreviewLaunchRunnable(this));
    }

    final void refreshText() {
        runOnUiThread(new LayoutApplyRunnable(this));
    }

    final void selectTabAsync(int tabId) {
        runOnUiThread(new CoverVisibilityRunnable(this, tabId));
    }

    @Override
    public void onBackPressed() {
        // This is the only place saveSettings is called. It runs before super, which finishes the
        // activity.
        saveSettings();
        super.onBackPressed();
    }

    private void saveSettings() {
        AppSettings.setVideoPrologueBgColor(this, bgColor, bgColorPosition);
        AppSettings.setVideoPrologueFontColor(this, textColor, fontColorPosition);
        AppSettings.setVideoPrologueFontSize(this, textSize);
        // The text is read from the EditText now, so typing since onCreate is captured. The other
        // values come from the fields as last set.
        text = textInput.getText().toString();
        AppSettings.setVideoPrologueFont(this, text);
        AppSettings.setVideoPrologueShowTime(this, timerSeconds);
    }

    @Override
    protected void onDestroy() {
        // Removes the same instance added in initViews, so the root's tree observer stops calling
        // it after destroy.
        frontCoverRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroy();
    }
}
