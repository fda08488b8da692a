/*
 * Shows a full-screen preview of the prologue card. The text, colors, size and duration come from
 * intent extras, and the stored settings are the fallback for the numbers. Background mode and
 * image paths are always read straight from AppSettings. A delayed runnable finishes the screen
 * after the chosen seconds, and a tap on the root finishes it sooner. onConfigurationChanged
 * repaints the background for the new orientation.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

import unnamed.AppSettings;
import unnamed.BitmapUtils;
import unnamed.Analytics;
import unnamed.StorageUtils;

public class ActivityVideoProloguePreview extends ActivityBase implements View.OnClickListener {

    /**
     * The extra keys must match those readArguments reads; the text key alone is upper case on
     * both sides. A null context, or a non-Activity context with no fragment, launches nothing.
     */
    public static void start(Context context, Fragment fragment, int reqCode,
                             String text,
                             int textColor,
                             int textSize,
                             int bgColor,
                             int timeSeconds) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("ARGS_TEXT", text);
            intent.putExtra("args_text_color", textColor);
            intent.putExtra("args_text_size", textSize);
            intent.putExtra("args_bg_color", bgColor);
            intent.putExtra("args_time", timeSeconds);
            intent.setClass(context, ActivityVideoProloguePreview.class);
            if (fragment != null) {
                fragment.startActivityForResult(intent, reqCode);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, reqCode);
            }
        }
    }

    private LinearLayout rootLayout;
    private TextView textView;
    private String text;
    private int textColor;
    private int textSize;
    private int bgColor;
    private int timeSeconds;
    private static final String TAG = ActivityVideoProloguePreview.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // System UI flags are set on the window's decor view before the content is inflated.
        setFullScreen();

        setContentView(R.layout.activity_video_prologue_preview);
        // readArguments must run before initViews, which applies the fields it fills.
        readArguments();
        initViews();
        Handler handler = new Handler();
        // The delay is in milliseconds, so 3 seconds becomes 3000. The Handler is bound to the
        // thread running onCreate, which is the main thread.
        handler.postDelayed(new PreviewFinishRunnable(this), timeSeconds * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    private void readArguments() {
        Intent intent = getIntent();
        // With no intent, the fields keep Java defaults: null text and zero numbers, which makes
        // the finish delay 0 ms. The text extra has no settings fallback.
        if (intent != null) {
            text = intent.getStringExtra("ARGS_TEXT");
            textColor = intent.getIntExtra("args_text_color",
                    AppSettings.getVideoPrologueFontColor(this));
            textSize = intent.getIntExtra("args_text_size",
                    AppSettings.getVideoPrologueFontSize(this));
            bgColor = intent.getIntExtra("args_bg_color",
                    AppSettings.getVideoPrologueBgColor(this));
            timeSeconds = intent.getIntExtra("args_time",
                    AppSettings.getVideoPrologueShowTime(this));
        }
    }

    private void initViews() {
        rootLayout = ViewFinder.findView(this, R.id.front_cover_preview_root);
        rootLayout.setOnClickListener(this);
        textView = ViewFinder.findView(this, R.id.front_cover_preview_text);
        // Here image mode only looks at the portrait image and uses bgColor when no portrait path
        // is stored.
        if (AppSettings.isVideoPrologueBgColorOrImg(this)) {
            rootLayout.setBackgroundColor(bgColor);
        } else {
            if (!TextUtils.isEmpty(AppSettings.getVideoPrologueBgImgPortrait(this))) {
                rootLayout.setBackground(new BitmapDrawable(null,
                        BitmapUtils.loadBitmap(StorageUtils.getDataPath("prologue_bg_image_portrait"))));
            } else {
                rootLayout.setBackgroundColor(bgColor);
            }
        }
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
    }

    /**
     * Below KitKat this hides only the status bar. From KitKat on it hides the navigation bar in
     * sticky immersive mode, so a swipe shows the bars for a moment.
     */
    public void setFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.front_cover_preview_root:
                // Finishes early; this does not cancel the delayed runnable posted in onCreate.
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AppSettings.isVideoPrologueBgColorOrImg(this)) {
                rootLayout.setBackgroundColor(bgColor);
            } else {
                if (!TextUtils.isEmpty(AppSettings.getVideoPrologueBgImgPortrait(this))) {
                    rootLayout.setBackground(new BitmapDrawable(null,
                            BitmapUtils.loadBitmap(StorageUtils.getDataPath("prologue_bg_image_portrait"))));
                } else {
                    rootLayout.setBackgroundColor(bgColor);
                }
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (AppSettings.isVideoPrologueBgColorOrImg(this)) {
                rootLayout.setBackgroundColor(bgColor);
            } else {
                if (!TextUtils.isEmpty(AppSettings.getVideoPrologueBgImgLandscape(this))) {
                    rootLayout.setBackground(new BitmapDrawable(null,
                            BitmapUtils.loadBitmap(StorageUtils.getDataPath("prologue_bg_image_landscape"))));
                } else {
                    rootLayout.setBackgroundColor(bgColor);
                }
            }
        }
    }
}
