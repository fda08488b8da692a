/*
 * Feeds a RecyclerView with apps not yet added, showing one logo and label per entry, loaded by
 * package name. It copies the given list into its own and keeps null entries. insertApp and
 * removeApp change that list under the lock. Each holder reports clicks here, and they pass to the
 * listener set with setListener.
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
import java.util.List;

import unnamed.AppLogoViewHolder;
import unnamed.AppUtils;
import unnamed.BaseViewHolder;

public class NotAddedAppsAdapter extends RecyclerView.Adapter<AppLogoViewHolder>
        implements BaseViewHolder.ItemClickListener {

    /**
     * Monitor shared by replaceApps, insertApp and removeApp; it is protected, so subclasses can
     * hold it too.
     */
    protected final Object lock = new Object();

    private List<AppInfo> apps;

    public NotAddedAppsAdapter(List<AppInfo> apps) {
        initApps(apps);
    }

    public NotAddedAppsAdapter() {
        this(null);
    }

    private void initApps(List<AppInfo> apps) {
        replaceApps(apps);
    }

    @Override
    public int getItemCount() {
        // Never null after construction, because the constructor always runs replaceApps.
        return getApps().size();
    }

    @Override
    public AppLogoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = inflateItem(R.layout.item_rv_not_added_app, parent);
        final AppLogoViewHolder holder = new AppLogoViewHolder(v);
        holder.setClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(AppLogoViewHolder holder, int position) {
        final AppInfo app = getApp(position);
        final RoundedImageView logo = holder.getLogo();
        final TextView name = holder.getName();

        // Unlike the added-apps list, the views themselves are passed to AppUtils together with
        // the package name.
        AppUtils.loadAppIcon(logo.getContext(), app.getPackageName(), logo);
        AppUtils.loadAppLabel(name.getContext(), app.getPackageName(), name);
    }

    private NotAddedAppClickListener listener;

    @Override
    public void onItemClick(View view, int position, int itemType) {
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

    public NotAddedAppClickListener getListener() {
        return listener;
    }

    public void setListener(NotAddedAppClickListener listener) {
        this.listener = listener;
    }

    protected void replaceApps(List<AppInfo> apps) {
        synchronized (lock) {
            // Reuses one list object and clears it on later calls, so references taken from
            // getApps see the new content.
            if (this.apps == null) {
                this.apps = new ArrayList<>();
            } else {
                this.apps.clear();
            }

            // A null argument leaves an empty list; unlike the added-apps adapter, null entries
            // are kept.
            if (apps != null) {
                this.apps.addAll(apps);
            }
        }
    }

    protected List<AppInfo> getApps() {
        return apps;
    }

    public void insertApp(int position, AppInfo info) {
        synchronized (lock) {
            // Negative positions are ignored; the RecyclerView is not notified here.
            if (position >= 0) {
                getApps().add(position, info);
            }
        }
    }

    public AppInfo removeApp(int position) {
        synchronized (lock) {
            // Returns the removed app, or null when the position is negative.
            return position >= 0 ? getApps().remove(position) : null;
        }
    }

    public interface NotAddedAppClickListener {

        void onItemClick(View view, int position, int itemType);
    }
}
