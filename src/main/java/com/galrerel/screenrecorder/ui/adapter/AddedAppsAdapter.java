/*
 * Feeds a RecyclerView with the apps already added, showing each app's icon and label looked up by
 * package name. The adapter keeps its own list, copied from the constructor argument without null
 * entries. insertApp and removeApp change that list under the lock. Clicks from each holder pass
 * to the listener set with setListener.
 */
package com.galrerel.screenrecorder.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.AppInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseViewHolder;
import unnamed.RecentAppViewHolder;

public class AddedAppsAdapter extends RecyclerView.Adapter<RecentAppViewHolder>
        implements BaseViewHolder.ItemClickListener {

    /**
     * Monitor that the list-changing methods synchronize on; it is protected, so subclasses can
     * share it.
     */
    protected final Object lock = new Object();

    private List<AppInfo> apps;

    public AddedAppsAdapter(List<AppInfo> apps) {
        initApps(apps);
    }

    public AddedAppsAdapter() {
        this(null);
    }

    private void initApps(List<AppInfo> apps) {
        replaceApps(apps);
    }

    @Override
    public int getItemCount() {
        // Never null after construction, because the constructor always runs replaceApps, which
        // creates the list.
        return getApps().size();
    }

    @Override
    public RecentAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = inflateItem(R.layout.item_rv_added_app, parent);
        final RecentAppViewHolder holder = new RecentAppViewHolder(v);
        holder.setClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecentAppViewHolder holder, int position) {
        final AppInfo recentApp = getApp(position);
        final RoundedImageView icon = holder.getIcon();
        final TextView name = holder.getName();

        // Icon and label come from AppUtils by package name, not from fields stored on the
        // AppInfo.
        icon.setImageDrawable(AppUtils.getAppIcon(icon.getContext(),
                recentApp.getPackageName()));
        name.setText(AppUtils.getAppLabel(name.getContext(),
                recentApp.getPackageName()));
    }

    private AddedAppClickListener listener;

    @Override
    public void onItemClick(View view, int position, int itemType) {
        // Without a listener, clicks are dropped.
        if (getListener() != null) {
            getListener().onItemClick(view, position, itemType);
        }
    }

    protected View inflateItem(int layout, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    protected AppInfo getApp(int position) {
        return getApps().get(position);
    }

    public AddedAppClickListener getListener() {
        return listener;
    }

    public void setListener(AddedAppClickListener listener) {
        this.listener = listener;
    }

    protected void replaceApps(List<AppInfo> apps) {
        synchronized (lock) {
            // The list object is created once and afterwards cleared and refilled, so a reference
            // taken from getApps stays the same list across replacements.
            if (this.apps == null) {
                this.apps = new ArrayList<>();
            } else {
                this.apps.clear();
            }

            if (apps != null) {
                // Copies the entries, so later changes to the caller's list do not reach the
                // adapter; for example, [a, null, b] becomes [a, b].
                this.apps.addAll(apps);
                // Remove null entries.
                this.apps.removeAll(Collections.singleton(null));
            }
        }
    }

    public List<AppInfo> getApps() {
        // Returns the live list, not a copy.
        return apps;
    }

    public void insertApp(int position, AppInfo info) {
        synchronized (lock) {
            // Negative positions are ignored; a position above the size throws from ArrayList.add.
            if (position >= 0) {
                getApps().add(position, info);
            }
        }
    }

    public AppInfo removeApp(int position) {
        synchronized (lock) {
            // Returns the removed entry, or null for a negative position. Neither this method nor
            // insertApp notifies the RecyclerView, so the caller must do that.
            return position >= 0 ? getApps().remove(position) : null;
        }
    }

    public interface AddedAppClickListener {

        void onItemClick(View view, int position, int itemType);
    }
}
