/*
 * Builds a full-screen overlay window holding the trash layout and adds it to the window manager
 * from the constructor. The window cannot take focus or touches. The content starts GONE and
 * shifted 500 px down, and hideWithAnimation slides it back down over 100 ms whenever the view is
 * not GONE.
 */
package com.galrerel.screenrecorder.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galrerel.screenrecorder.R;

import unnamed.Logger;
import unnamed.ScreenUtils;

public class StopFloatingView extends FrameLayout {
    /**
     * Log tag used by addToWindow.
     */
    static final String TAG = StopFloatingView.class.getSimpleName();

    private boolean inRange = false;//当前释放点是否位于回收范围内

    private WindowManager.LayoutParams windowLayoutParams;
    private WindowManager windowManager;

    private Vibrator vibrator;

    private ReleaseInRangeListener releaseInRangeListener;

    public interface ReleaseInRangeListener {

    }

    public StopFloatingView(Context context) {
        super(context);

        initWindowParams();
        addToWindow();

        setVisibility(GONE);

        hideWithAnimation();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StopFloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initWindowParams();
        addToWindow();
    }

    public StopFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StopFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public void setOnReleaseInRangeListener(ReleaseInRangeListener listener) {
        this.releaseInRangeListener = listener;
    }

    @SuppressWarnings("deprecation")
    private void initWindowParams () {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        windowLayoutParams = new WindowManager.LayoutParams();

        windowLayoutParams.type = ScreenUtils.getOverlayWindowType();

        windowLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCHABLE passes every touch to the windows below, so this MATCH_PARENT overlay
        // covers the screen without blocking input.
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowLayoutParams.gravity = Gravity.START | Gravity.TOP;

        windowLayoutParams.width = LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = LayoutParams.MATCH_PARENT;

        // Fetched here but not used by the methods shown with it.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The inflated layout that slides; the outer FrameLayout only hosts it in the window.
     */
    View contentView;

    private void addToWindow() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated without attaching so it gets FrameLayout params from this parent, then added by
        // hand.
        contentView = inflater.inflate(R.layout.trash_floating_view, this, false);
        addView(contentView);

        // Needs the params from initWindowParams, so constructors call that first.
        windowManager.addView(this, windowLayoutParams);

        Logger.debug(TAG, "mViewRoot + mViewRoot.getTranslationY()" + contentView.getTranslationY());
        setVisibility(GONE);
        // Starts 500 px below its laid-out place, the same offset hideWithAnimation slides back
        // to.
        contentView.setTranslationY(500.0f);
    }

    /**
     * Only animates when the view is not GONE; it changes translation only and leaves visibility
     * as it is.
     */
    private void hideWithAnimation() {
        if (GONE != getVisibility()) {
            contentView.animate()
                    .translationY(500.0f)
                    .setDuration(100L)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).withEndAction(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
