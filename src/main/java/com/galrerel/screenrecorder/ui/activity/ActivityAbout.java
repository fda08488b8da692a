/*
 * About screen that shows the app version and links to the privacy policy and credits screens.
 * onCreate inflates the layout, then sets up the toolbar, binds views and fills in the version
 * text. Page start and end are reported to Analytics alongside the base class's own resume and
 * pause reporting.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

import unnamed.Analytics;
import unnamed.AppUtils;

public class ActivityAbout extends ActivityBase implements View.OnClickListener {

    private static final String TAG = ActivityAbout.class.getSimpleName();
    private TextView versionNameView;
    private TextView privacyPolicyView;

    /**
     * Explicit intent with no extras; callers start it themselves.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,ActivityAbout.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Runs after setContentView because the toolbar is looked up in the inflated layout.
        initToolbar();
        initViews();
        // Must follow initViews, since it writes into versionNameView, which is assigned there.
        showVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The simple class name serves as the page key, so renaming the class changes the reported
        // page.
        Analytics.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar() {
        toolbar = ViewFinder.findView(this, R.id.toolbar);
        // Called before setSupportActionBar so the status-bar tint and any pre-Lollipop margin are
        // applied to the toolbar first.
        applyToolbarTopMargin();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initViews() {
        versionNameView = ViewFinder.findView(this,R.id.about_version_name);
        privacyPolicyView = ViewFinder.findView(this, R.id.about_version_privacy_policy);
        privacyPolicyView.setOnClickListener(this);
        // The credits view is not kept; only its click listener is needed.
        ViewFinder.findView(this, R.id.about_credits).setOnClickListener(this);
    }

    private void showVersion() {
        versionNameView.setText(AppUtils.getVersionName(this));
    }

    /**
     * Dispatches by view id. Ids other than the two registered ones fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_version_privacy_policy:
                startActivity(ActivityPrivacyPolicy.createIntent(this));
                break;
            case R.id.about_credits:
                ActivityCredits.start(this);
                break;

        }
    }
}
