/*
 * Lets the user choose the camera preview width with a seek bar and shows a preview image sized to
 * match. onCreate builds the toolbar and views, reads the density, then restores the saved width,
 * which sizes the image and moves the bar. initDensity must run before the restore because dpToPx
 * multiplies by density, which is 0 until then. Progress and width differ by a fixed 75 dp, and
 * each change saves the width and resizes the image with a height 4/3 of its width.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

import unnamed.AppSettings;
import unnamed.Logger;
import unnamed.Analytics;

public class ActivityCameraOption extends ActivityBase implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = ActivityCameraOption.class.getSimpleName();
    private LinearLayout cameraSizeLayout;
    private SeekBar widthSeekBar;
    private ImageView previewImage;
    /**
     * Pixels per dp, set once in initDensity and used by every dp-to-pixel conversion.
     */
    private float density;

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityCameraOption.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera_option);
        this.initToolbar();
        this.initViews();
        this.initDensity();
        this.initCameraSize();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(TAG);
        Logger.debug(TAG, "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the width bar is handled. This also runs when setProgress in applyCameraSize
        // changes the progress, so restoring a width writes it back to the settings.
        if(widthSeekBar.getId() == seekBar.getId()) {
            int widthInDp = progressToDp(progress);
            // Store this in the preferences
            AppSettings.setCameraWidth(this, widthInDp);
            int widthInPixels = this.dpToPx(widthInDp);
            // With density 2.0 and progress 25, the width is 100 dp, which is 200 px, and the
            // height is round(266.67) = 267 px.
            int heightInPixels = Math.round(widthInPixels * 1.3333333f);
            this.previewImage.getLayoutParams().width = widthInPixels;
            this.previewImage.getLayoutParams().height = heightInPixels;
            this.previewImage.requestLayout();
            return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Not required but must be implemented.
        // Intentionally empty.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Not required but must be implemented.
        // Intentionally empty.
    }

    private void initToolbar() {
        this.toolbar = ViewFinder.findView(this, R.id.toolBar);
        this.applyToolbarTopMargin();
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initViews() {
        cameraSizeLayout = ViewFinder.findView(this, R.id.linearLayoutCameraSize);
        previewImage = ViewFinder.findView(this, R.id.imageViewCamera);
        widthSeekBar = ViewFinder.findView(this, R.id.seekBarCameraWidth);
        widthSeekBar.setOnSeekBarChangeListener(this);
    }

    private void initDensity() {
        // The pixels-per-dp factor, kept whole: 1.5 or 2.625 stay as they are.
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
    }

    private void initCameraSize() {
        this.restoreCameraSize();
    }

    private void restoreCameraSize() {
        int cameraWidth = AppSettings.getCameraWidth(this);
        this.applyCameraSize(cameraWidth);
    }

    /**
     * Sizes the preview as onProgressChanged does, then moves the bar to match. A width under 75
     * dp gives negative progress, which SeekBar clamps to 0.
     */
    private void applyCameraSize(int widthInDp) {
        int widthInPixels = this.dpToPx(widthInDp);
        int heightInPixels = Math.round(widthInPixels * 1.3333333f);
        this.previewImage.getLayoutParams().width = widthInPixels;
        this.previewImage.getLayoutParams().height = heightInPixels;
        this.previewImage.requestLayout();
        this.widthSeekBar.setProgress(dpToProgress(widthInDp));
    }

    /**
     * Progress 0 maps to 75 dp, so the narrowest width is 75 dp and the widest is 75 plus the
     * bar's maximum.
     */
    private int progressToDp(int progress) {
        return progress + 75;
    }

    private int dpToProgress(int widthInDp) {
        return widthInDp - 75;
    }

    /**
     * Rounds to the nearest pixel: 75 dp at density 2.625 is 196.875, giving 197 px.
     */
    private int dpToPx(int widthInDp) {
        return Math.round(widthInDp * density);
    }
}
