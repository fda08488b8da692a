/*
 * Supplies the main screen's two tab pages, with recording at position 0 and the video list at
 * position 1. Titles come from the Column list, and each position has a fixed icon.
 * getItemPosition makes the pager rebuild every page on each data change. getFragmentAt reads the
 * pages the parent class has already created.
 */
package com.galrerel.screenrecorder.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.Column;
import com.galrerel.screenrecorder.widget.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.BaseFragment;
import unnamed.RecordFragment;
import unnamed.VideoListFragment;

/**
 * 主界面录屏界面和视频列表界面的适配器
 */
public class ColumnPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

    private ArrayList<Column> columns;

    public ColumnPagerAdapter(FragmentManager fm, ArrayList<Column> columns) {
        super(fm);
        this.columns = columns;
    }

    // Reads the parent adapter's private fragment list via reflection.
    public Fragment getFragmentAt(int index) {
        Fragment fragment = null;
        try {
            // mFragments is FragmentStatePagerAdapter's own list of created fragments, indexed by
            // position; slots for pages not yet created can hold null.
            Field field = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
            field.setAccessible(true);
            ArrayList<Fragment> dataList = (ArrayList<Fragment>) field.get(this);
            // An out-of-range index or any reflection failure gives null, so callers must check
            // the result.
            if (dataList.size() > index && index >= 0) {
                fragment = dataList.get(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Column column = columns.get(position);
        BaseFragment fragment = null;

        // Only positions 0 and 1 have a page; any other position returns null.
        switch (position) {
            case 0: {
                fragment = RecordFragment.newInstance(column);
                break;
            }

            case 1: {
                fragment = VideoListFragment.newInstance(column);
                break;
            }

            default:
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = columns.get(position).getName();
        // Null or empty names show as an empty title.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    public int getPageIconResId(int position) {
        int iconResId = 0;

        if (position == 0) {
            iconResId = R.drawable.main_ic_record;
        } else if (position == 1) {
            iconResId = R.drawable.main_ic_videos;
        }

        return iconResId;
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every page is gone, so notifyDataSetChanged destroys
        // each page and recreates it through getItem.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
