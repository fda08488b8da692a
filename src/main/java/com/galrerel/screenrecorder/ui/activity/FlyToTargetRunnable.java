/*
 * Animates a copy of a view from one position to another. run reads the view's current window
 * location and asks the activity for an overlay. It adds a copy there, then moves the copy's
 * translationX and translationY together from startPosition to endPosition over 300 ms. The
 * positions are {x, y} pixel pairs. Example: start {0, 100} and end {0, 800} move the copy 700 px
 * down.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

class FlyToTargetRunnable implements Runnable {

    final ActivityAppManage manage;
    final View view;
    final int[] startPosition;
    final int[] endPosition;

    FlyToTargetRunnable(ActivityAppManage manage, View view,
                        int[] startPosition,
                        int[] endPosition) {
        this.manage = manage;
        this.view = view;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        ViewGroup decorView = manage.createOverlay();
        final View newView = manage.addViewToGroup(decorView, view, location);

        // 从初始位置飞到目标位置
        ObjectAnimator x = ObjectAnimator.ofFloat(newView,
                "translationX", startPosition[0], endPosition[0]);
        ObjectAnimator y = ObjectAnimator.ofFloat(newView,
                "translationY", startPosition[1], endPosition[1]);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(300);
        set.start();
        // The listener is added after start; an AnimatorSet still notifies listeners that are
        // present when it ends.
        set.addListener(new AnimatorHideListener(this, newView));
    }

}
