/*
 * Parcelable factory for VideoInfo. createFromParcel uses the protected Parcel constructor, and
 * newArray allocates typed arrays.
 */
package com.galrerel.screenrecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {
    @Override
    public VideoInfo createFromParcel(Parcel source) {
        return new VideoInfo(source);
    }

    @Override
    public VideoInfo[] newArray(int size) {
        return new VideoInfo[size];
    }
}
