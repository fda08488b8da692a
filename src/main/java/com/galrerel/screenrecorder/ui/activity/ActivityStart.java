/*
 * Launch activity that runs the app-list loading in the background and, on the first start, shows
 * a paged guide alongside it. Two events have to meet before the main screen opens: the loading
 * finishing, which StartupCallback handles, and, on a first start, the user tapping start. Both
 * paths go through the synchronized enterMain. Its flag makes sure the main screen launches only
 * once, whichever path arrives last or if both arrive together.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.ui.adapter.MainPagerAdapter;
import com.galrerel.screenrecorder.widget.PagerCircleIndicator;
import com.galrerel.screenrecorder.widget.ViewFinder;

import unnamed.AppListLoader;
import unnamed.AppSettings;
import unnamed.StartGuideFragment;

/**
 * Launcher: runs the start-up work, shows the guide on the first start, then opens the main
 * screen.
 */
public class ActivityStart extends ActivityBase implements StartGuideFragment.StartGuideListener {

    /**
     * Set on InitTask's worker thread by StartupCallback.
     */
    volatile boolean initFinished;
    /**
     * Read and written only inside the synchronized enterMain.
     */
    private boolean mainEntered;
    private MainPagerAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // On later starts no guide is set up, and the loading callback alone leads on to the main
        // screen.
        if (AppSettings.isAppStartFirst(this)) {
            initGuide();
        }
        // The start time goes to the callback together with this activity, which the callback uses
        // to call back into it.
        AppListLoader.loadAppsAsync(this, new StartupCallback(this, System.currentTimeMillis()));
    }

    private void initGuide() {
        ViewPager pager = ViewFinder.findView(this, R.id.start_pager);
        guideAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(guideAdapter);
        PagerCircleIndicator indicator = ViewFinder.findView(this, R.id.start_indicator);
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button shows on the page where the guide ends.
                Fragment page = guideAdapter.getCachedFragment(position);
                // A page the adapter has not created yet is skipped.
                if (page != null) {
                    ((StartGuideFragment) page).setGuideVisible(position == guideAdapter.getCount() - 1);
                }
            }
        });
    }

    @Override
    public void onStartClicked() {
        // Cleared on the tap, so the guide is not shown on the next launch.
        AppSettings.setAppStartFirst(this, false);
        // Before the start-up work has finished, StartupCallback enters once it has.
        if (initFinished) {
            enterMain();
        }
    }

    /**
     * May be called from any thread; the main screen opens once.
     */
    synchronized void enterMain() {
        if (!mainEntered) {
            mainEntered = true;
            // enterMain may run on the loading thread, so the launch itself is moved to the UI
            // thread.
            runOnUiThread(new LaunchMainRunnable(this));
        }
    }
}
