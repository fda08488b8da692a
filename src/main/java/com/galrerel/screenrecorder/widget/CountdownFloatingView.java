/*
 * Shows a centered, non-touchable overlay window that counts down whole seconds and notifies a
 * listener when time runs out. Construction adds the view to the window manager already hidden,
 * and startCountdownMillis records a start time and posts tickRunnable on the main looper. Each
 * tick recomputes the remaining time from the wall clock, updates the text and reposts itself
 * until zero, then calls the listener and hides. Because starting a countdown calls stopCountdown,
 * which hides the view, show() has to be called after the start call for the numbers to appear;
 * dismiss() stops the countdown and removes the window.
 */
package com.galrerel.screenrecorder.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;

import unnamed.AppSettings;
import unnamed.ScreenUtils;

/**
 * Countdown overlay view.
 */
public class CountdownFloatingView extends FrameLayout {

    private static final String TAG = CountdownFloatingView.class.getSimpleName();

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private int screenWidth;
    private int screenHeight;

    private long countdownMillis;
    private long startTimeMillis;

    OnCountdownFinishedListener countdownFinishedListener;

    /**
     * Remaining time is derived from elapsed wall-clock time rather than from counting ticks, so
     * late or skipped posts never make the display drift; the 100 ms cadence keeps each change of
     * second within about a tenth of a second.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            final String leftString = getCountDownLeftString();
            countdownText.setText(leftString);
            if (getCountDownLeftMillis() > 0) {
                handler.postDelayed(this, 100);
            } else {
                // The listener runs before hide(), so the view is still visible while the callback
                // executes.
                if (countdownFinishedListener != null) {
                    countdownFinishedListener.onCountdownFinished(CountdownFloatingView.this);
                }
                hide();
            }
        }
    };

    public interface OnCountdownFinishedListener {
        void onCountdownFinished(CountdownFloatingView countdownFloatingView);
    }

    public CountdownFloatingView(Context context) {
        super(context);
        initWindow();
    }

    public CountdownFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownFloatingView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownFloatingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initWindow();
    }

    public void startCountdownMillis(long countdownMillis) {
        // Clears any pending tick first so two tick loops never run at once; this also hides the
        // view and blanks the text.
        stopCountdown();
        this.countdownMillis = countdownMillis;
        this.startTimeMillis = System.currentTimeMillis();
        // Posting rather than calling run() directly means the first tick, and every later one,
        // runs on the main thread whatever thread starts the countdown.
        handler.post(tickRunnable);
    }

    /**
     * For example, a stored setting of 3 becomes a 3000 ms countdown.
     */
    public void startCountdown() {
        // Countdown length is stored in seconds.
        startCountdownMillis(AppSettings.getCountdownTime(getContext()) * 1000);
    }

    public void stopCountdown() {
        hide();
        handler.removeCallbacks(tickRunnable);
        // With both values zeroed, getCountDownLeftMillis yields a negative difference, which it
        // clamps to 0.
        this.countdownMillis = 0;
        this.startTimeMillis = 0;
        countdownText.setText("");
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void dismiss() {
        stopCountdown();
        windowManager.removeView(this);
    }

    public void setOnCountdownFinishedListener(OnCountdownFinishedListener countdownFinishedListener) {
        this.countdownFinishedListener = countdownFinishedListener;
    }

    /**
     * The handler is bound to the main looper so ticks can touch views even when the constructor
     * runs elsewhere.
     */
    private void initWindow() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler(Looper.getMainLooper());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = ScreenUtils.getOverlayWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;

        // Not focusable and not touchable, so key input and touches go to whatever lies beneath
        // the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        inflateView();

        // Hiding before addView keeps the window empty until show() is called.
        hide();
        windowManager.addView(this, layoutParams);
    }

    private View inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        View rootView = inflater.inflate(R.layout.coundown_floating_view, this);
        countdownText = (TextView) rootView.findViewById(R.id.TextView_CountdownLeftSecs);
        return rootView;
    }

    Handler handler;
    TextView countdownText;

    /**
     * Example: countdownMillis 3000 and 3120 ms elapsed gives -120, which is returned as 0.
     */
    final long getCountDownLeftMillis() {
        long delta = System.currentTimeMillis() - startTimeMillis;
        long countdownLeftTime = countdownMillis - delta;
        if (countdownLeftTime >= 0) {
            return countdownLeftTime;
        } else {
            return 0;
        }
    }

    final String getCountDownLeftString() {
        long leftMillis = getCountDownLeftMillis();
        // Rounding up makes the display read 3, 2, 1 over a 3000 ms countdown: 2001 ms gives
        // 2.001, shown as "3"; exactly 2000 ms shows "2"; 0 ms shows "0" on the final tick.
        long leftSecs = (long) Math.ceil(leftMillis/1000.0);
        return String.valueOf(leftSecs);
    }

}
