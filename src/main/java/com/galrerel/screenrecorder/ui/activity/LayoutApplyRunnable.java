package com.galrerel.screenrecorder.ui.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the plant content and applies the measured heights.
 *
 */
class LayoutApplyRunnable implements Runnable {

    final ActivityVideoPrologue prologue;

    LayoutApplyRunnable(ActivityVideoPrologue prologue) {
        this.prologue = prologue;
    }

    /**
     * The two heights come from KeyboardLayoutListener, which measures them once when the keyboard
     * first shows.
     */
    @Override
    public void run() {
        prologue.ngPlantContent.setVisibility(View.VISIBLE);

        //Fix the height of frontCoverBg
        ViewGroup.LayoutParams coverLayoutParam = prologue.frontCoverBg.getLayoutParams();
        // Setting explicit heights keeps later window resizes from changing the size of these two
        // views.
        coverLayoutParam.height = prologue.coverHeight;
        prologue.frontCoverBg.setLayoutParams(coverLayoutParam);

        //Fix the height of ngPlantContent
        ViewGroup.LayoutParams ngPlantLayoutParam = prologue.ngPlantContent.getLayoutParams();
        ngPlantLayoutParam.height = prologue.panelHeight;
        prologue.ngPlantContent.setLayoutParams(ngPlantLayoutParam);

    }
}
