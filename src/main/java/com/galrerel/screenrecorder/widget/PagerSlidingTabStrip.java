/*
 * Extends the astuetz tab strip so that, after tabs are (re)built, each tab click both selects its
 * page and reports the position to an optional listener. The pager is remembered in setViewPager
 * for those click handlers.
 */
package com.galrerel.screenrecorder.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tab strip over the main pager, telling a listener when a tab is tapped.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public interface OnClickTabListener {
        void onClickTab(int position);
    }

    private ViewPager pager;
    private OnClickTabListener onClickTabListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        onClickTabListener = listener;
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // Stored before the super call, because the tab listeners attached in notifyDataSetChanged
        // use this field.
        this.pager = pager;
        super.setViewPager(pager);
    }

    /**
     * The tabs are rebuilt here; each tab selects its page, as before, and then tells the
     * listener.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Child 0 is taken as the row of tab views the super call has just built.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int position = i;
            // Replaces each tab's click listener. Page selection happens first, so the listener
            // sees the new page already current.
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    if (onClickTabListener != null) {
                        onClickTabListener.onClickTab(position);
                    }
                }
            });
        }
    }
}
