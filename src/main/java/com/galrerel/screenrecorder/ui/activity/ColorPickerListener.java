package com.galrerel.screenrecorder.ui.activity;

import android.widget.SeekBar;

import com.galrerel.screenrecorder.widget.seekbar.ColorPickerSeekBar;

/**
 * A class holds our reference and listens on events.
 *
 */

class ColorPickerListener implements ColorPickerSeekBar.ColorSeekBarListener {

    final ActivityVideoPrologue prologue;

    ColorPickerListener(ActivityVideoPrologue prologue) {
        this.prologue = prologue;
    }

    @Override
    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
        // Both user and programmatic changes apply. textColor holds the color and
        // fontColorPosition the bar position.
        prologue.textColor = color;
        prologue.textInput.setTextColor(prologue.textColor);
        prologue.fontColorPosition = seekBar.getProgress();
    }

    @Override
    public void onStartTracking(SeekBar seekBar) {

    }

    @Override
    public void onStopTracking(SeekBar seekBar) {

    }
}
