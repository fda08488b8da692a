/*
 * Switches the prologue screen to its preview tab and hides the soft keyboard. It then opens the
 * preview activity with the current text, colors, size and timer.
 */
package com.galrerel.screenrecorder.ui.activity;

import com.galrerel.screenrecorder.R;

import unnamed.KeyboardUtils;

/** Delayed starter for preview activity. */
class PreviewLaunchRunnable implements Runnable {

    final ActivityVideoPrologue prologue;

    PreviewLaunchRunnable(ActivityVideoPrologue prologue) {
        this.prologue = prologue;
    }

    @Override
    public void run() {
        prologue.selectTabAsync(R.id.front_cover_ng_preview);

        KeyboardUtils.hideKeyboard(prologue, prologue.textInput);

        // Copies the input box text into prologue.text before the start call, so the preview and
        // later reads of that field see the same string.
        prologue.text = prologue.textInput.getText().toString();
        ActivityVideoProloguePreview.start(prologue,
                null,
                130,
                prologue.text,
                prologue.textColor,
                prologue.textSize,
                prologue.bgColor,
                prologue.timerSeconds);
    }
}
