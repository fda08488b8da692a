/*
 * Supplies a ViewPager with four guide pages, each a StartGuideFragment built by newInstance with
 * its page position. Because it extends FragmentStatePagerAdapter, pages are created on demand and
 * their state is saved when they leave. getCachedFragment reads the base class's private fragment
 * list through reflection to return the live page at a position.
 */
package com.galrerel.screenrecorder.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.StartGuideFragment;

/**
 * 录屏首页ViewPager适配器
 * Main Page ViewPager Adapter
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return StartGuideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // all pages are destroyed and rebuilt through getItem.
        return POSITION_NONE;
    }

    /**
     * Returns null when the position is outside the list, when nothing is stored at it, or when
     * reflection throws, in which case the stack trace is printed.
     */
    public Fragment getCachedFragment(int position) {
        Fragment fragment = null;
        //由于Fragment缓存再FragmentStatePagerAdapter#mFragments中，需要使用反射的方式才能获取
        try {
            // The lookup uses FragmentStatePagerAdapter.class rather than getClass(), because
            // getDeclaredField only sees fields declared on that exact class.
            Field fieldFragments = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
            fieldFragments.setAccessible(true);
            ArrayList<Fragment> fragments = (ArrayList<Fragment>) fieldFragments.get(this);
            // The list can be shorter than getCount(), so the bounds check returns null instead of
            // throwing.
            if (fragments.size() > position && position >= 0) {
                fragment = fragments.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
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
