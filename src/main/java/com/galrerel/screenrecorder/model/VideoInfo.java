/*
 * Parcelable holder of video metadata and its file path. Only display name, date, duration, size
 * and path have setters. Title, album, artist, mime, width, height and bitrate can be filled only
 * by unparcelling. The twelve fields are written and read in one fixed order that both sides must
 * keep.
 */
package com.galrerel.screenrecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

    private String title;
    private String album;
    private String artist;
    private String mime;
    private String displayName;
    private long duration;
    private long date;
    private long size;
    private int width;
    private int height;
    private int bitrate;
    private String path;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values in a fixed order: five strings, three longs, three ints, then path; the
     * Parcel constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.mime);
        dest.writeString(this.displayName);
        dest.writeLong(this.duration);
        dest.writeLong(this.date);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.bitrate);
        dest.writeString(this.path);
    }

    public VideoInfo() {
    }

    /**
     * Reads in exactly the writeToParcel order; a mismatch would shift every following value into
     * the wrong field.
     */
    protected VideoInfo(Parcel in) {
        this.title = in.readString();
        this.album = in.readString();
        this.artist = in.readString();
        this.mime = in.readString();
        this.displayName = in.readString();
        this.duration = in.readLong();
        this.date = in.readLong();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.bitrate = in.readInt();
        this.path = in.readString();
    }

    /**
     * Quotes the numeric date like a string, unlike the other numbers.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "mTitle='" + title + '\'' +
                ", mAlbum='" + album + '\'' +
                ", mArtist='" + artist + '\'' +
                ", mMime='" + mime + '\'' +
                ", mDisplayName='" + displayName + '\'' +
                ", mDuration=" + duration +
                ", mDate='" + date + '\'' +
                ", mSize=" + size +
                ", mWidth=" + width +
                ", mHeight=" + height +
                ", mBitrate=" + bitrate +
                ", mPath='" + path + '\'' +
                '}';
    }

    public static final Creator<VideoInfo> CREATOR = new VideoInfoCreator();

}
