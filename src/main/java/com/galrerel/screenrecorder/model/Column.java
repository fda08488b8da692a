/*
 * Parcelable pair of an integer id and a name. Only the id setter exists, so the id is read only
 * through parcelling. Write and read order must match: id, then name.
 */
package com.galrerel.screenrecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Column implements Parcelable {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor below.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public Column() {
    }

    protected Column(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<Column> CREATOR = new ColumnCreator();
}
