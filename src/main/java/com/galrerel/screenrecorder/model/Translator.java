/*
 * Parcelable record of a translation credit: id, country, flag value and translator name. It has
 * plain setters and getters, and the id is write-only apart from parcelling and toString.
 */
package com.galrerel.screenrecorder.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Translator implements Parcelable {
    private int id;
    private String country;
    private int flag;
    private String translator;

    public void setId(int id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTranslator() {
        return translator;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, country, flag, translator; the Parcel constructor reads them back in this
        // same order, so both must change together.
        dest.writeInt(this.id);
        dest.writeString(this.country);
        dest.writeInt(this.flag);
        dest.writeString(this.translator);
    }

    public Translator() {
    }

    protected Translator(Parcel in) {
        this.id = in.readInt();
        this.country = in.readString();
        this.flag = in.readInt();
        this.translator = in.readString();
    }

    /**
     * Public static CREATOR is required by the Parcelable contract; it delegates to
     * TranslatorCreator.
     */
    public static final Creator<Translator> CREATOR = new TranslatorCreator();

    /**
     * Includes every field, so it prints the otherwise unreadable id.
     */
    @Override
    public String toString() {
        return "Translator{" +
                "id=" + id +
                ", country='" + country + '\'' +
                ", flag=" + flag +
                ", translator='" + translator + '\'' +
                '}';
    }
}
