/*
 * Category header with its own layout containing a reset control. A tap on the control is passed
 * to whichever listener is set.
 */
package com.galrerel.screenrecorder.widget.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;

import com.galrerel.screenrecorder.R;

/**
 * The video category's header, with a reset control.
 */
public class PreferenceCategoryVideoReset extends PreferenceCategory implements View.OnClickListener {

    public interface OnResetClickListener {
        void onResetClick();
    }

    private OnResetClickListener onResetClickListener;

    public PreferenceCategoryVideoReset(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This layout must contain preference_reset, which onBindView looks up.
        setLayoutResource(R.layout.preference_category_video_reset);
    }

    public void setOnResetClickListener(OnResetClickListener listener) {
        onResetClickListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The listener is attached on every bind, because the header's views can be recreated each
        // time the list binds them.
        view.findViewById(R.id.preference_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing.
        if (onResetClickListener != null) {
            onResetClickListener.onResetClick();
        }
    }
}
