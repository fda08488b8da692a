/*
 * Common base for the app's AppCompat activities. It registers each activity with the application
 * singleton and keeps the shared started-activity counter. It also forwards resume and pause to
 * Analytics and routes toolbar up navigation to onBackPressed. Subclasses call
 * applyToolbarTopMargin after assigning toolbar to tint the status bar and, on KitKat only, push
 * the toolbar below it.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.RecorderApplication;

import unnamed.Analytics;
import unnamed.ScreenUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class ActivityBase extends AppCompatActivity {
    protected FragmentManager fragmentManager;
    protected Toolbar toolbar;
    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs RecorderApplication.onCreate to have run already, because getInstance is used
        // without a null check.
        RecorderApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onStart() {
        // The counter increments only if super.onStart returns normally; an exception is printed
        // and swallowed, leaving the count unchanged.
        try {
            super.onStart();
            RecorderApplication.startedActivities++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Decrements unconditionally, so a swallowed failure in onStart leaves the count one lower
        // than the number of started activities.
        RecorderApplication.startedActivities--;
        if(RecorderApplication.startedActivities == 0){
        }
    }

    /**
     * Routing up navigation to onBackPressed means subclass back handling, such as
     * ActivityAppManage setting its result, also runs for the toolbar's up button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Always applies the default status-bar color first. The margin step is skipped when toolbar
     * is null or on Lollipop and later, where the window colors the bar itself. On KitKat only,
     * the status bar is made translucent, so the toolbar gets a top margin equal to the status-bar
     * height. That step requires LinearLayout.LayoutParams; any exception, including a failed
     * cast, is printed and ignored.
     */
    protected void applyToolbarTopMargin() {
        setStatusBarColor(0);
        try {
            if (toolbar == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
                lp.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
                toolbar.setLayoutParams(lp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 selects the default R.color.color_primary_dark. Any other value is treated as a color
     * resource id, not a color value, on every path. Lollipop and later set the window's status
     * bar color. Earlier versions use SystemBarTintManager, and KitKat first sets the
     * translucent-status flag. Exceptions are printed and swallowed.
     */
    protected void setStatusBarColor(int color) {
        try {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (color == 0) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
                } else {
                    window.setStatusBarColor(ContextCompat.getColor(this, color));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    window.setAttributes(lp);
                }
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                if (color == 0) {
                    tintManager.setTintResource(R.color.color_primary_dark);
                } else {
                    tintManager.setTintResource(color);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
