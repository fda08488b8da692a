/*
 * Applies a background color picked on the color bar to the prologue screen. It stores the color
 * and the bar position on the activity and paints the cover background. It also switches the
 * screen from an image background to a color background when needed.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.widget.SeekBar;

import com.galrerel.screenrecorder.widget.seekbar.ColorPickerSeekBar;

import unnamed.AppSettings;
import unnamed.Logger;

class ColorBarSeekListener implements ColorPickerSeekBar.ColorSeekBarListener {

    final ActivityVideoPrologue prologue;

    ColorBarSeekListener(ActivityVideoPrologue prologue) {
        this.prologue = prologue;
    }

    @Override
    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
        // Compares with the persisted position, not bgColorPosition. For example, with 12 stored,
        // moving to 12 or 0 changes nothing, while 13 applies.
        if (seekBar.getProgress() != AppSettings.getVideoPrologueBgColorPosition(prologue)
                && seekBar.getProgress() != 0) {

            Logger.debug("11111", "：： " + color);
            Logger.debug("22222", "：： " + seekBar.getProgress());
            prologue.bgColor = color;
            prologue.bgColorPosition = seekBar.getProgress();

            prologue.frontCoverBg.setBackgroundColor(prologue.bgColor);

            // 片头图片背景，转换为背景颜色
            if (!AppSettings.isVideoPrologueBgColorOrImg(prologue)) {
                prologue.updateBackgroundMode(true);
            }
        }
    }

    @Override
    public void onStartTracking(SeekBar seekBar) {

    }

    @Override
    public void onStopTracking(SeekBar seekBar) {

    }
}
