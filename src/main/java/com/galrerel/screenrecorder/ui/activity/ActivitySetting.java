/*
 * Activity that shows the settings fragment under a toolbar with an up button. When the fragment
 * reports a reset, it reapplies the record settings and builds a fresh fragment so every row shows
 * the new values.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.os.Bundle;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

import unnamed.SettingsFragment;
import unnamed.SettingsHelper;

/**
 * Hosts the settings under a toolbar.
 */
public class ActivitySetting extends ActivityBase implements SettingsFragment.SettingsResetListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        // After recreation the fragment manager restores the existing fragment, so one is only
        // added on a fresh start.
        if (savedInstanceState == null) {
            showSettings();
        }
    }

    private void initToolbar() {
        toolbar = ViewFinder.findView(this, R.id.toolbar);
        applyToolbarTopMargin();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * SettingsFragment is a framework PreferenceFragment. A new one reads every value again.
     */
    private void showSettings() {
        getFragmentManager().beginTransaction()
                .replace(R.id.setting_container, SettingsFragment.newInstance())
                .commit();
    }

    @Override
    public void onReset() {
        // The record settings are applied before the new fragment is built, so the new fragment
        // reads the reset values.
        SettingsHelper.applyRecordSettings();
        showSettings();
    }
}
