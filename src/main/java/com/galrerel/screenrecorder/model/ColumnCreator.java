/*
 * Parcelable factory for Column. It rebuilds an instance via the protected Parcel constructor and
 * allocates typed arrays for the framework.
 */
package com.galrerel.screenrecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ColumnCreator implements Parcelable.Creator<Column> {
    @Override
    public Column createFromParcel(Parcel source) {
        return new Column(source);
    }

    @Override
    public Column[] newArray(int size) {
        return new Column[size];
    }
}
