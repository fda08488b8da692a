/*
 * An ImageView whose measured size keeps a fixed ratio. It takes one side from the measure spec
 * and derives the other from a ratio read from XML attributes. The mode defaults to 0, which
 * derives the height, and the ratio defaults to 1.0.
 */
package com.galrerel.screenrecorder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrerel.screenrecorder.R;

public class ImageViewAspectRatio extends ImageView {

    private int aspectMode;
    private float aspectRatio;

    public ImageViewAspectRatio(Context context) {
        this(context, null);
    }

    public ImageViewAspectRatio(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewAspectRatio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewAutoStretchRatio);

        aspectMode = typedArray.getInt(R.styleable.ImageViewAutoStretchRatio_ratio_mode, 0);
        aspectRatio = typedArray.getFloat(R.styleable.ImageViewAutoStretchRatio_ratio_value, 1.0f);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are used; the spec modes are ignored, so an AT_MOST bound is treated
        // like an exact size.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch(aspectMode) {

            // Height is width divided by ratio, truncated: width 400 with ratio 1.6 gives height
            // 250.
            case 0:
                // Set height.
                heightSize = (int) (widthSize / aspectRatio);
                break;

            // Width is height times ratio, truncated: height 250 with ratio 1.6 gives width 400.
            case 1:
                // Set width.
                widthSize = (int) (heightSize * aspectRatio);
                break;

            // Any mode other than 0 or 1 fails during the first measure pass.
            default:
                throw new IllegalStateException("Unknown fix with ID "+aspectMode);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }
}
