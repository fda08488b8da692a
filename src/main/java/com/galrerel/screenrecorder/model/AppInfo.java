/*
 * Parcelable description of one app in the recorder's app list: package, label, icon, orientation,
 * timestamps, order and a status flag. Identity is the package name alone, which ActivityAppManage
 * relies on when it subtracts and merges lists. Field order in writeToParcel and the Parcel
 * constructor must stay identical.
 */
package com.galrerel.screenrecorder.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    /**
     * Settable and parcelled, but it plays no part in equality.
     */
    private int autoId;

    /**
     * package name of the apk.
     */
    private String packageName;

    /**
     * name of the app.
     */
    private String name;

    /**
     * icon of the app.
     */
    private Bitmap icon;

    /**
     * Screen orientation of the app.
     */
    private int orientation;

    /**
     * Creation time of the entry.
     */
    private long createTime;

    /**
     * Display order of the app.
     */
    private int orderNum;

    /**
     * Status of the app.
     */
    private int status = 1;

    public AppInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other corrupts every later field.
     */
    protected AppInfo(Parcel in) {
        autoId = in.readInt();
        packageName = in.readString();
        name = in.readString();
        orientation = in.readInt();
        createTime = in.readLong();
        orderNum = in.readInt();
        status = in.readInt();
        // Read last because writeParcelable wrote it last; a null icon round-trips as null.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Two entries are equal when their package names match, or both are null, whatever their name,
     * status or order. This lets List.removeAll match a freshly loaded installed app against a
     * stored one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) o;
            return ((packageName != null) ? packageName.equals(appInfo.packageName) : appInfo.packageName == null);
        }

        return false;
    }

    /**
     * Consistent with equals: hashes only the package name, and 0 when it is null.
     */
    @Override
    public int hashCode() {
        return ((packageName != null) ? packageName.hashCode() : 0);
    }

    /**
     * Omits the icon bitmap; labels keep an m prefix that differs from the field names.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "mAutoId=" + autoId +
                ", mPackageName='" + packageName + '\'' +
                ", mName='" + name + '\'' +
                ", mOrientation=" + orientation +
                ", mCreateTime=" + createTime +
                ", mOrderNum=" + orderNum +
                ", mStatus=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(autoId);
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeInt(orientation);
        dest.writeLong(createTime);
        dest.writeInt(orderNum);
        dest.writeInt(status);
        // Passing flags through lets the Bitmap apply them to its own write.
        dest.writeParcelable(icon,flags);
    }

    /**
     * Required by the Parcelable contract as a public static field named CREATOR; unparcelling
     * goes through AppInfoCreator.
     */
    public static final Creator<AppInfo> CREATOR = new AppInfoCreator();
}
