/*
 * Screen for managing which apps appear in the recorder's list. It receives the current entries,
 * computes the installed non-system apps not yet added, and shows added apps in a horizontal list
 * and the rest in a grid. Clicks and scrolls go to helper listener classes that call back into the
 * package-private methods here to record target positions and fly a snapshot icon between lists.
 * On back it returns the merged list, with removed entries marked status 0, and reports the
 * selection.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.ui.adapter.AddedAppsAdapter;
import com.galrerel.screenrecorder.ui.adapter.NotAddedAppsAdapter;
import com.galrerel.screenrecorder.widget.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.RecordStats;
import unnamed.ScreenUtils;

public class ActivityAppManage extends ActivityBase
        implements AddedAppsAdapter.AddedAppClickListener, NotAddedAppsAdapter.NotAddedAppClickListener {

    private static final String TAG = ActivityAppManage.class.getSimpleName();
    /**
     * Package-private, like the views and scrolling flags, so the helper listener and runnable
     * classes in this package can reach them.
     */
    AddedAppsAdapter addedAdapter;
    NotAddedAppsAdapter notAddedAdapter;
    RecyclerView addedAppsView;
    RecyclerView notAddedAppsView;
    private ArrayList<AppInfo> appInfos;
    /**
     * Window coordinates, as x then y, of the first visible added item; filled by
     * recordAddedLocation and used as the fly-animation end point.
     */
    private int[] addedLocation = new int[2];
    boolean addedScrolling = false;
    /**
     * Window coordinates of the first visible grid item; filled by recordNotAddedLocation.
     */
    private int[] notAddedLocation = new int[2];
    boolean notAddedScrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manage);
        // Runs before initViews because the adapters it builds are attached to the RecyclerViews
        // there.
        initData();
        initToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the result list. Entries no longer in the added adapter are kept but marked status 0,
     * and the adapter's apps are prepended. For example, with incoming [A, B, C] and adapter apps
     * [A, C], removeAll leaves [B], B gets status 0, and the result is [A, C, B]. Matching uses
     * AppInfo.equals, so it goes by package name.
     */
    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        appInfos.removeAll(addedAdapter.getApps());
        for (AppInfo appInfo : appInfos) {
            if (appInfo != null) {
                appInfo.setStatus(0);
            }
        }
        // Re-inserts the added apps at index 0, so they lead the list in the adapter's order.
        appInfos.addAll(0, addedAdapter.getApps());
        result.putParcelableArrayListExtra("arg_app_infos", appInfos);
        setResult(RESULT_OK, result);
        // Reports only entries whose status is non-zero, so the entries just zeroed are excluded.
        saveSelectedApps(appInfos);
        super.onBackPressed();
    }

    private void initData() {
        // createIntent always supplies a list under this key, even an empty one.
        appInfos = getIntent().getParcelableArrayListExtra("AppInfoList");
        // The not-added grid gets every installed non-system app whose package name is not already
        // in the incoming list.
        notAddedAdapter = new NotAddedAppsAdapter(subtractApps(loadInstalledApps(), appInfos));
        addedAdapter = new AddedAppsAdapter(appInfos);
        addedAdapter.setListener(new AppListClickListener(this));
        notAddedAdapter.setListener(new SelectedListClickListener(this));
    }

    private void initToolbar() {
        toolbar = ViewFinder.findView(this, R.id.Toolbar);
        applyToolbarTopMargin();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
    }

    private void initViews() {
        addedAppsView = ViewFinder.findView(this, R.id.RecyclerView_AddedApps);
        notAddedAppsView = ViewFinder.findView(this, R.id.RecyclerView_NotAddedApps);
        addedAppsView.addItemDecoration(new AppSpacingDecoration(getResources().getDisplayMetrics()));
        addedAppsView.setAdapter(addedAdapter);
        notAddedAppsView.addItemDecoration(new BottomSpacingDecoration(getResources().getDisplayMetrics()));
        notAddedAppsView.setAdapter(notAddedAdapter);
        notAddedAppsView.addOnScrollListener(new GridScrollListener(this));
        addedAppsView.addOnScrollListener(new LinearScrollListener(this));
    }

    @Override
    public void onItemClick(View itemView, int position, int id) {

    }

    /**
     * Builds bare AppInfo entries from package name and label only; icon, orientation and order
     * stay at defaults, and status stays at 1.
     */
    private List<AppInfo> loadInstalledApps() {
        List<AppInfo> installedApps = new ArrayList<>();
        List<ApplicationInfo> packages = AppUtils.getNonSystemApps(getPackageManager(), PackageManager.GET_META_DATA);
        for (ApplicationInfo appInfo : packages) {
            AppInfo app = new AppInfo();
            app.setPackageName(appInfo.packageName);
            app.setName(appInfo.loadLabel(getPackageManager()).toString());
            installedApps.add(app);
        }
        return installedApps;
    }

    /**
     * Copies the first list so the caller's list is untouched. removeAll drops every element equal
     * to any element of the second list, which means every duplicate of a matching package.
     */
    private List<AppInfo> subtractApps(List<AppInfo> first, List<AppInfo> second) {
        List<AppInfo> result = new ArrayList<>(first);
        result.removeAll(second);
        return result;
    }

    /**
     * Joins the package names of non-null entries with non-zero status, separated by commas. For
     * example, [A status 1, B status 0, C status 1] builds "A,C,", and removing the last comma
     * gives "A,C". With none selected, the string is empty and is still reported.
     */
    private void saveSelectedApps(List<AppInfo> apps) {
        StringBuilder selectedApps = new StringBuilder();
        for (AppInfo app : apps) {
            if (app != null && app.getStatus() != 0) {
                selectedApps.append(app.getPackageName()).append(",");
            }
        }
        int index = selectedApps.lastIndexOf(",");
        if (index >= 0) {
            selectedApps.deleteCharAt(index);
        }
        RecordStats.reportAddApp(this, selectedApps.toString());
    }

    /**
     * A null list is replaced by an empty one, so the receiving screen never reads a missing
     * extra.
     */
    public static Intent createIntent(Context context, ArrayList<AppInfo> appInfos) {
        if (appInfos == null) {
            appInfos = new ArrayList<>();
        }
        Intent intent = new Intent(context, ActivityAppManage.class);
        intent.putParcelableArrayListExtra("AppInfoList", appInfos);
        return intent;
    }

    // Stores the window position used as the target of an animation into the added list.
    final void recordAddedLocation() {
        // Requires at least one laid-out item; otherwise findViewByPosition returns null and
        // getLocationInWindow throws.
        LinearLayoutManager manager = (LinearLayoutManager) addedAppsView.getLayoutManager();
        View view = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
        view.getLocationInWindow(addedLocation);
        addedLocation[0] -= ScreenUtils.dpToPx(this, 8);
    }

    // Stores the window position used as the target of an animation into the not-added list.
    final void recordNotAddedLocation() {
        GridLayoutManager manager = (GridLayoutManager) notAddedAppsView.getLayoutManager();
        View view = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
        view.getLocationInWindow(notAddedLocation);
        notAddedLocation[0] += ScreenUtils.dpToPx(this, 8);
    }

    /**
     * Takes the snapshot of the whole item but starts the flight from the logo's window position,
     * toward the last recorded added-list location. recordAddedLocation must have run first, or
     * the end point is still (0, 0).
     */
    void flyToAddedList(View target, int position) {
        ImageView tempView = snapshotView(target);
        ImageView logo = (ImageView) target.findViewById(R.id.ImageView_AppLogo);
        int[] locations = new int[2];
        logo.getLocationInWindow(locations);
        startFlyAnimation(tempView, position, locations, addedLocation);
    }

    /**
     * Same as flyToAddedList but targets the location last stored by recordNotAddedLocation.
     */
    final void flyToNotAddedList(View target, int position) {
        ImageView tempView = snapshotView(target);
        ImageView logo = (ImageView) target.findViewById(R.id.ImageView_AppLogo);
        int[] locations = new int[2];
        logo.getLocationInWindow(locations);
        startFlyAnimation(tempView, position, locations, notAddedLocation);
    }

    private void startFlyAnimation(View target, int position, int[] startLocation, int[] endLocation) {
        // The Handler binds to the calling thread's looper, normally the main thread. The runnable
        // runs after a 60 ms delay.
        new Handler().postDelayed(new FlyToTargetRunnable(this, target, startLocation, endLocation), 60);
    }

    View addViewToGroup(ViewGroup target, View source, int[] location) {
        target.addView(source);
        return source;
    }

    /**
     * Adds a full-size LinearLayout on top of the window's decor view, to host the flying
     * snapshot, and disables the decor view while it is present.
     */
    final ViewGroup createOverlay() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        LinearLayout overlay = new LinearLayout(this);
        overlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        decorView.addView(overlay);
        decorView.setEnabled(false);
        return overlay;
    }


    /**
     * Clears any stale drawing cache and then re-renders it. The bitmap is copied before the cache
     * is disabled, because disabling releases the cached bitmap. The copy outlives the item view.
     */
    public ImageView snapshotView(View target) {
        ImageView tempView = new ImageView(this);
        target.destroyDrawingCache();
        target.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(target.getDrawingCache());
        target.setDrawingCacheEnabled(false);
        tempView.setImageBitmap(bitmap);
        return tempView;
    }

    /**
     * Horizontal spacing for the added-apps row. Only itemSpacing is applied: the first item gets
     * it on the right, the last on the left, and middle items on both sides. At density 2, 8 dp
     * becomes 16 px, so two middle neighbours sit 32 px apart.
     */
    private static class AppSpacingDecoration extends RecyclerView.ItemDecoration {
        private int edgeSpacing;
        private int outerSpacing;
        private int itemSpacing;

        public AppSpacingDecoration(DisplayMetrics metrics) {
            edgeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.f, metrics);
            outerSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.f, metrics);
            itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.f, metrics);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 is tested first, so a single-item list gets only right spacing even
            // though it is also the last item.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, 0, itemSpacing, 0);
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.set(itemSpacing, 0, 0, 0);
            } else {
                outRect.set(itemSpacing, 0, itemSpacing, 0);
            }
        }
    }

    private static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpacing;

        public BottomSpacingDecoration(DisplayMetrics metrics) {
            // At density 3, for example, 21 dp becomes 63 px below every grid cell, including the
            // last row.
            bottomSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21.f, metrics);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, bottomSpacing);
        }
    }
}
