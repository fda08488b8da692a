/*
 * A GridView subclass that only passes the layout's context and attributes on to GridView.
 */
package com.galrerel.screenrecorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of apps to record on the Record page.
 */
public class AppDragGrid extends GridView {

    public AppDragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
