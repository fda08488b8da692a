/*
 * A SeekBar that works as a colour picker: its track is painted with a black-to-white rainbow
 * gradient, and each progress value is turned into an opaque RGB colour that is passed to a
 * ColorSeekBarListener. The bar registers itself as its own change listener and forwards touch
 * start, touch stop and colour changes. Each resize rebuilds the gradient and resets the position
 * from AppSettings according to progressType.
 */
package com.galrerel.screenrecorder.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.galrerel.screenrecorder.R;

import unnamed.AppSettings;

public class ColorPickerSeekBar extends SeekBar implements
        SeekBar.OnSeekBarChangeListener {

	private int progressType;
	private int pickerColor;

	/**
	 * Receives the colour events; every callback checks it for null, so none is required.
	 */
	private ColorSeekBarListener colorChangeListener;

	public interface ColorSeekBarListener {

		void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

		void onStartTracking(SeekBar seekBar);

		void onStopTracking(SeekBar seekBar);
	}

	public void setOnColorSeekBarChangeListener(
			ColorSeekBarListener onColorChangedListener) {
		this.colorChangeListener = onColorChangedListener;
	}

	public ColorPickerSeekBar(Context context) {
		super(context);
		// Outside code should use setOnColorSeekBarChangeListener, because
		// setOnSeekBarChangeListener would replace this bar as its own listener and stop colour
		// events.
		this.setOnSeekBarChangeListener(this);

	}

	public ColorPickerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnSeekBarChangeListener(this);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageViewAutoStretchRatio);
		// The mode attribute picks the stored position: 1 for background colour, 2 for font
		// colour, anything else white.
		progressType = typedArray.getInt(R.styleable.ImageViewAutoStretchRatio_ratio_mode, 0);
		typedArray.recycle();
	}

	public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnSeekBarChangeListener(this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageViewAutoStretchRatio);
		progressType = typedArray.getInt(R.styleable.ImageViewAutoStretchRatio_ratio_mode, 0);
		typedArray.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient depends on the measured width, so it is rebuilt here, and this also resets
		// progress to the stored position.
		setupGradient();
	}

	public void setupGradient() {
		// The eight colours are spread evenly from x=0 to the track width minus the thumb width,
		// giving the seven segments that onProgressChanged decodes; CLAMP repeats the end colours
		// past that point.
		LinearGradient gradient = new LinearGradient(0, 0,
				getMeasuredWidth() - getThumb().getIntrinsicWidth(), 0,
				new int[] { Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN,
						Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE },
				null, Shader.TileMode.CLAMP);
		ShapeDrawable shape = new ShapeDrawable(new RectShape());
		shape.getPaint().setShader(gradient);
		setProgressDrawable(shape);
		// The max must be set before setProgress, which clamps to the current max: 1791 gives
		// seven 256-step segments.
		setMax(256 * 7 - 1);
		if (progressType == 1) {
			setProgress(AppSettings.getVideoPrologueBgColorPosition(getContext()));
		} else if (progressType == 2) {
			setProgress(AppSettings.getVideoPrologueFontColorPosition(getContext()));
		} else {
			setProgress(256 * 7 - 1);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
		if (colorChangeListener != null) {
			// Seven 256-step segments following the gradient from black to white
			int r, g, b;
			// For example, progress 300 falls in the second segment: 300 % 256 = 44, so g=44 and
			// b=211, a colour between blue and green; progress 1791 gives b=255, white.
			if (progress < 256) {
				r = 0;
				g = 0;
				b = progress;
			} else if (progress < 2 * 256) {
				r = 0;
				g = progress % 256;
				b = 255 - progress % 256;
			} else if (progress < 3 * 256) {
				r = 0;
				g = 255;
				b = progress % 256;
			} else if (progress < 4 * 256) {
				r = progress % 256;
				g = 255 - progress % 256;
				b = 255 - progress % 256;
			} else if (progress < 5 * 256) {
				r = 255;
				g = 0;
				b = progress % 256;
			} else if (progress < 6 * 256) {
				r = 255;
				g = progress % 256;
				b = 255 - progress % 256;
			} else if (progress < 7 * 256) {
				r = 255;
				g = 255;
				b = progress % 256;
			} else {
				r = 0;
				g = 0;
				b = 0;
			}
			// pickerColor is updated only while a listener is set, so getPickerColor returns 0
			// until then.
			pickerColor = Color.argb(255, r, g, b);
			colorChangeListener.onColorChanged(seekBar, pickerColor, fromUser);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		if (colorChangeListener != null) {
			colorChangeListener.onStartTracking(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (colorChangeListener != null) {
			colorChangeListener.onStopTracking(seekBar);
		}
	}

	public int getProgressType() {
		return progressType;
	}

	public void setProgressType(int progressType) {
		this.progressType = progressType;
	}

	public int getPickerColor() {
		return pickerColor;
	}

}
