/*
 * Main screen: a toolbar with logo and title over a tab strip and a ViewPager whose pages come
 * from ColumnList, with the recording fragment at page 0 and the video list at page 1. onCreate
 * builds the toolbar, then the pager, then stores the fragment manager, and last calls
 * DialogUtils.showRecordExceptionDialog. Tab taps, page selection and settled scrolls go through
 * selectPage, which caches the chosen page's fragment and index. When recording stops, the
 * follow-up work is posted to the UI thread as a RecordingFinishedRunnable.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.ui.adapter.ColumnPagerAdapter;
import com.galrerel.screenrecorder.widget.PagerSlidingTabStrip;
import com.galrerel.screenrecorder.widget.ViewFinder;

import unnamed.ColumnList;
import unnamed.DialogUtils;
import unnamed.RecordFragment;
import unnamed.RecordStats;
import unnamed.TabPageTransformer;
import unnamed.VideoListFragment;

public class ActivityMain extends ActivityBase implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PagerSlidingTabStrip.OnClickTabListener, RecordFragment.RecordStopListener {

    ViewPager viewPager;
    private ColumnPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private boolean pageSelectPending;

    private RecordFragment firstPage; // firstPage: record frag
    VideoListFragment secondPage;
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.initToolbar();
        this.initViewPager();
        // fragmentManager is only assigned here, after the pager was set up using getSupportFragmentManager() directly.
        this.initFragmentManager();
        DialogUtils.showRecordExceptionDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The settings item opens ActivitySetting and reports the click to RecordStats.
            this.startActivity(new Intent(this, ActivitySetting.class));
            RecordStats.reportVideoClick(this, 4, "", null, null, null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK never reach super.onActivityResult, so cancelled results
        // get no handling there.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initToolbar() {
        toolbar = ViewFinder.findView(this, R.id.toolbar);
        applyToolbarTopMargin();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setLogo(R.mipmap.ic_logo);
        actionBar.setTitle(R.string.app_name);
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void initViewPager() {
        this.tabStrip = ViewFinder.findView(this, R.id.recorder_PSTS);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);
        this.viewPager = ViewFinder.findView(this, R.id.recorder_pager);
        viewPager.setPageTransformer(true, new TabPageTransformer());
        this.setupPager(0);
    }

    /**
     * Views already in the pager are removed first. A fresh adapter is then built, bound to the
     * tab strip and moved to the requested page. The page-change and tab-click listeners are
     * registered on the tab strip, not the pager.
     */
    private void setupPager(int page) {
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        pagerAdapter = new ColumnPagerAdapter(this.getSupportFragmentManager(), ColumnList.buildColumns(this));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(page);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setOnClickTabListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int pixelOffset) {
        // A pending selection is applied only once the pager rests exactly on page 0 with no
        // offset. The flag is then cleared, so each pending selection is applied once.
        if (position == 0 && offset == 0.0 && pixelOffset == 0 && pageSelectPending) {
            this.selectPage(position);
            pageSelectPending = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.selectPage(position);
    }

    @Override
    public void onClickTab(int position) {
        this.selectPage(position);
    }

    /**
     * Positions other than 0 and 1 change nothing. The casts assume the adapter holds a
     * RecordFragment at 0 and a VideoListFragment at 1; any other order throws ClassCastException.
     */
    private void selectPage(int position) {
        if (position == 0) {
            // Recording page
            firstPage = (RecordFragment) pagerAdapter.getFragmentAt(position);
            currentPage = position;
        }

        if (position == 1) {
            // Videos page
            secondPage = (VideoListFragment) pagerAdapter.getFragmentAt(position);
            currentPage = position;
        }
    }

    @Override
    public void onRecordStopped(boolean toVideoList, int delayedTime) {
        runOnUiThread(new RecordingFinishedRunnable(this, toVideoList, delayedTime));
    }
}
