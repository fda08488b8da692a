/*
 * Preference row whose widget shows the record button's current look. Each bind decides between
 * the default bubble image, the saved picture and a fallback icon, and refresh() asks for a rebind
 * once the settings may have changed.
 */
package com.galrerel.screenrecorder.widget.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galrerel.screenrecorder.R;

import unnamed.AppSettings;
import unnamed.BitmapUtils;

/**
 * A row with the record button's current look and an arrow.
 */
public class ImageArrowPreference extends Preference {

    public ImageArrowPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The widget layout supplies the preference_image view filled in onBindView.
        setWidgetLayoutResource(R.layout.preference_image_arrow);
    }

    /**
     * Shows the record button's look again, after the options screen may have changed it.
     */
    public void refresh() {
        // notifyChanged makes the list bind this row again, so onBindView reads the settings
        // afresh.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView image = (ImageView) view.findViewById(R.id.preference_image);
        // Type 1 is the default button; any other type shows the picture.
        if (AppSettings.getRecordButtonType(getContext()) == 1) {
            image.setImageResource(R.drawable.bubble_start);
        } else {
            // If the picture cannot be loaded, the fallback icon is shown below instead.
            Bitmap avatar = BitmapUtils.loadBitmap(AppSettings.getAvatarPath(getContext()));
            if (avatar != null) {
                image.setImageBitmap(avatar);
            } else {
                image.setImageResource(R.mipmap.ic_record_avatar);
            }
        }
    }
}
