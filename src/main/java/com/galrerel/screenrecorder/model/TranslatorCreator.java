/*
 * Parcelable factory for Translator. createFromParcel delegates to the protected Parcel
 * constructor, and newArray allocates a typed array.
 */
package com.galrerel.screenrecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TranslatorCreator implements Parcelable.Creator<Translator> {
    @Override
    public Translator createFromParcel(Parcel source) {
        return new Translator(source);
    }

    @Override
    public Translator[] newArray(int size) {
        return new Translator[size];
    }
}
