/*
 * Takes the touch stream from its children once the finger has moved vertically farther than the
 * system touch slop; below that distance the choice is left to ScrollView.
 */
package com.galrerel.screenrecorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 垂直滑动距离超过touchSlop时拦截触摸事件的ScrollView
 */
public class RecyclerScrollView extends ScrollView {

    private int downX;
    private int downY;
    /**
     * Density-scaled slop distance in pixels, read in each constructor.
     */
    private int touchSlop;

    public RecyclerScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Raw coordinates are screen-based, so scrolling does not shift the measured
                // distance. With slop 16, a down at y 400 and a move to 417 gives 17, so the
                // gesture is intercepted.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
