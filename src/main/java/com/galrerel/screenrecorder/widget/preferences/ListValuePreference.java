/*
 * ListPreference whose summary always shows the chosen entry. It does this by setting the "%s"
 * summary pattern once in the constructor.
 */
package com.galrerel.screenrecorder.widget.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose summary is its current entry.
 */
public class ListValuePreference extends ListPreference {

    public ListValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ListPreference fills "%s" with the chosen entry and updates it on every change.
        setSummary("%s");
    }
}
