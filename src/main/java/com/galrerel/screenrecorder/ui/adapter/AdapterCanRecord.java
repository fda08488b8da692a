/*
 * Supplies list rows for the apps that can be recorded, with one of three row kinds chosen per
 * entry. A null entry becomes an add row, the entry for this app's own package becomes a desktop
 * row, and any other app becomes a normal app row. getView looks up the item and builds or reuses
 * a row through a view holder kept in the row's tag. It then checks the item against the list by
 * package name. The list is held by reference, so changes made through setAppInfoList or by the
 * caller show after a refresh.
 */
package com.galrerel.screenrecorder.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.AppInfo;

import java.util.ArrayList;

import unnamed.AddItemHolder;
import unnamed.AppItemHolder;
import unnamed.DesktopItemHolder;

/**
 * 可以提供录屏功能的App列表的适配器
 *
 */
public class AdapterCanRecord extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then returns 0 and getItem returns null.
     */
    private ArrayList<AppInfo> appInfos;

    private LayoutInflater inflater;

    public AdapterCanRecord(Context context, ArrayList<AppInfo> appInfos) {
        this.context = context;
        this.appInfos = appInfos;

        this.inflater = LayoutInflater.from(this.context);
    }

    public ArrayList<AppInfo> getAppInfoList() {
        return appInfos;
    }

    @Override
    public int getCount() {
        return appInfos == null ? 0 : appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos == null ? null : appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end are clamped to the last index; with 5 entries, position 7 reads
        // index 4.
        int tempPos = position >= appInfos.size() ? appInfos.size() - 1 : position;
        AppInfo appInfo = appInfos.get(tempPos);

        if (appInfo == null) {
            return 1;

        } else if (appInfo.getPackageName().equalsIgnoreCase(context.getPackageName())) {
            return 2;
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns (0, 1 and 2). ListView then keeps a
        // separate recycle pool for each, and a convertView always carries the matching holder
        // tag.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo item = (AppInfo) getItem(position);

        View view = getItemView(position, convertView, parent, item);
        replaceAppInfo(item);

        return view;
    }

    View getItemView(int position, View convertView, ViewGroup parent,
                     AppInfo item) {
        // The type decides which holder class the reused convertView's tag is cast to; a new row
        // is inflated only when there is nothing to reuse.
        if (getItemViewType(position) == 0) {
            AppItemHolder appItemHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_can_record, parent, false);
                appItemHolder = new AppItemHolder(convertView);
                convertView.setTag(appItemHolder);

            } else {
                appItemHolder = (AppItemHolder) convertView.getTag();
            }

            appItemHolder.bind(context, item);

        } else if (getItemViewType(position) == 1) {
            AddItemHolder addItemHolder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_can_record_add, parent, false);

                addItemHolder = new AddItemHolder(convertView);
                convertView.setTag(addItemHolder);

            } else {
                addItemHolder = (AddItemHolder) convertView.getTag();
            }

            addItemHolder.bindAddItem(context);
        } else if (getItemViewType(position) == 2) {
            DesktopItemHolder desktopItemHolder;

            if (convertView == null) {

                // Desktop rows inflate the same layout as add rows but bind it through
                // DesktopItemHolder.
                convertView = inflater.inflate(R.layout.item_can_record_add, parent, false);

                desktopItemHolder = new DesktopItemHolder(convertView);
                convertView.setTag(desktopItemHolder);

            } else {
                desktopItemHolder = (DesktopItemHolder) convertView.getTag();
            }

            desktopItemHolder.bindDesktopItem(context);
        }

        return convertView;
    }

    public void setAppInfoList(ArrayList<AppInfo> appInfos) {
        this.appInfos = appInfos;
        notifyDataSetChanged();
    }

    public void replaceAppInfo(final AppInfo appInfo) {
        // Scans for the first non-null entry whose package equals the given one, ignoring case,
        // and stops there. Null entries are skipped but still counted in position.
        if (appInfos == null || appInfo == null) return;
        int position = 0;
        for (AppInfo tempInfo : appInfos) {
            if (tempInfo == null) {
                position++;
                continue;
            }

            if (tempInfo.getPackageName().equalsIgnoreCase(appInfo.getPackageName())) {
                return;
            }

            position++;
        }

        appInfos.remove(position);
        appInfos.add(position, appInfo);
    }
}
