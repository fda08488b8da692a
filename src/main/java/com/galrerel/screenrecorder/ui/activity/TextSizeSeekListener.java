/*
 * Saves the discrete size bar's value as textSize and applies it to the input box, which TextView
 * reads in scaled pixels.
 */
package com.galrerel.screenrecorder.ui.activity;

import com.galrerel.screenrecorder.widget.seekbar.discreteseekbar.DiscreteSeekBar;

/**
 * A class listens on events and holds our reference.
 *
 */

class TextSizeSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    final ActivityVideoPrologue prologue;

    TextSizeSeekListener(ActivityVideoPrologue prologue) {
        this.prologue = prologue;
    }

    @Override
    public void onProgressChanged(final DiscreteSeekBar seekBar, final int value, boolean fromUser) {
        // fromUser is ignored, so programmatic changes to the bar also resize the text.
        prologue.textSize = value;
        prologue.textInput.setTextSize(prologue.textSize);
    }

    @Override
    public void onStartTrackingTouch(final DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final DiscreteSeekBar seekBar) {

    }
}
