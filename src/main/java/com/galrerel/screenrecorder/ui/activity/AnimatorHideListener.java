/*
 * Hides a view by setting it to GONE when its animation ends, so it stops taking layout space.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.animation.Animator;
import android.view.View;

class AnimatorHideListener implements Animator.AnimatorListener {

    final FlyToTargetRunnable owner;
    final View view;

    AnimatorHideListener(FlyToTargetRunnable target, View view) {
        owner = target;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    /**
     * Android's Animator still calls onAnimationEnd after a cancel, so a cancelled animation hides
     * the view as well.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
