package com.galrerel.screenrecorder.ui.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import unnamed.ScreenUtils;

/**
 * Tracks the soft keyboard's visibility and height.
 *
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ActivityVideoPrologue prologue;

    KeyboardLayoutListener(ActivityVideoPrologue prologue) {
        this.prologue = prologue;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        prologue.frontCoverRoot.getWindowVisibleDisplayFrame(r);
        final int screenHeight = prologue.frontCoverRoot.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        final int keypadHeight = screenHeight - (r.bottom - r.top);

        // Runs only while panelHeight is still 0, so the first measurement is kept for all later
        // layouts.
        if (prologue.panelHeight == 0 && keypadHeight > screenHeight / 3) {
            // Keypad is shown. keypadHeight also counts the status bar above the visible frame,
            // and the navigation bar when there is one.
            if (ScreenUtils.hasNavigationBar(prologue)) {
                prologue.panelHeight = keypadHeight
                        - ScreenUtils.getStatusBarHeight(prologue)
                        - ScreenUtils.getNavigationBarHeight(prologue);
            } else {
                prologue.panelHeight = keypadHeight
                        - ScreenUtils.getStatusBarHeight(prologue);
            }

            //Mark the cover height
            prologue.coverHeight = r.height()
                    - ScreenUtils.getStatusBarHeight(prologue)
                    - prologue.ngPlant.getHeight();

        }

        // keyboardVisible changes only when the one-third threshold is crossed, so repeated
        // layouts with no change do nothing.
        if (prologue.keyboardVisible) {
            if (keypadHeight <= screenHeight / 3) { // Hide keyboard
                prologue.keyboardVisible = false;
                prologue.selectTabAsync(0);
            }
        } else {
            if (keypadHeight > screenHeight / 3) {
                prologue.keyboardVisible = true;

                prologue.refreshText();
            }
        }
    }
}
