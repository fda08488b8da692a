/*
 * SeekBar that works in the value range dsb_min to dsb_max, both set in the layout, while the
 * underlying bar runs from 0 to max minus min. The bar registers itself as its own SeekBar
 * listener and shifts every reported progress by min before passing it to the
 * OnProgressChangeListener. Callers therefore use setOnProgressChangeListener, because replacing
 * the SeekBar listener would stop these callbacks.
 */
package com.galrerel.screenrecorder.widget.seekbar.discreteseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.galrerel.screenrecorder.R;

/**
 * A seek bar over the whole values from dsb_min to dsb_max, set in the layout.
 */
public class DiscreteSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private int min;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar);
        // For dsb_min 10 and dsb_max 60, the bar runs 0..50.
        min = a.getInt(R.styleable.DiscreteSeekBar_dsb_min, 0);
        setMax(a.getInt(R.styleable.DiscreteSeekBar_dsb_max, 100) - min);
        a.recycle();
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * Moves the bar to a value of its range.
     */
    @Override
    public synchronized void setProgress(int value) {
        // Takes a value in the range, not raw progress: with min 10, setProgress(25) moves the bar
        // to 15.
        super.setProgress(value - min);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // Raw progress is shifted back into the range: progress 15 with min 10 is reported as
            // 25.
            listener.onProgressChanged(this, progress + min, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
