package com.jalrolix.mocha.module.loyalty.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A gift category of the loyalty ("Kore Kliyan") gift list: its id, name and picture, and whether
 * it is the category the list shows now. Parcelable, as the list travels in fragment arguments
 * and intent extras.
 */
public class CategoryGift implements Serializable, Parcelable {
    private String id;
    private String name;
    private String avatar;
    private boolean checked;

    public CategoryGift() {
    }

    protected CategoryGift(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<CategoryGift> CREATOR = new Creator<CategoryGift>() {
        @Override
        public CategoryGift createFromParcel(Parcel in) {
            return new CategoryGift(in);
        }

        @Override
        public CategoryGift[] newArray(int size) {
            return new CategoryGift[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
