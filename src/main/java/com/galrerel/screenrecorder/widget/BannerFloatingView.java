/*
 * Overlay view that works out how much of its countdown is left and hides itself through a task
 * posted to the main thread. It removes itself from the window only while it is attached.
 */
package com.galrerel.screenrecorder.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A banner overlay that dismisses itself when its countdown runs out.
 */
public class BannerFloatingView extends FrameLayout {

    static final String TAG = BannerFloatingView.class.getSimpleName();

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread calls
     * dismiss.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final WindowManager windowManager;
    private long dismissAtMillis;

    public BannerFloatingView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    long getCountDownLeftMillis() {
        // Clamped, so once the deadline has passed the result is 0, never a negative number.
        return Math.max(0, dismissAtMillis - System.currentTimeMillis());
    }

    void dismiss() {
        // Pending tasks on this handler are dropped first, so an earlier scheduled task cannot run
        // after the hide.
        handler.removeCallbacksAndMessages(null);
        handler.post(new BannerHideTask(this));
    }

    void removeFromWindow() {
        // WindowManager.removeView throws for a view that is not attached, so a detached banner is
        // left alone.
        if (getParent() != null) {
            windowManager.removeView(this);
        }
    }
}
