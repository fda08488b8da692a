/*
 * Rebuilds AppInfo objects from a Parcel through AppInfo's Parcel constructor, and makes typed
 * arrays of them for Android's Parcelable machinery.
 */
package com.galrerel.screenrecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AppInfoCreator implements Parcelable.Creator<AppInfo> {
    @Override
    public AppInfo createFromParcel(Parcel source) {
        return new AppInfo(source);
    }

    @Override
    public AppInfo[] newArray(int size) {
        return new AppInfo[size];
    }
}
