/*
 * Carries seven integer values as an Android Parcelable, so the object can travel in an Intent or
 * Bundle and be rebuilt on the other side. The secondary constructor reads the fields back in the
 * same order that writeToParcel writes them.
 */
package com.jalrolix.mocha.model

import android.os.Parcel
import android.os.Parcelable

data class DataFilePopupLogin(
    val id: Int, val status: Int, val pStatus: Int, val androidRevision: Int, val iosRevision: Int,
    val pType: Int, val versionType: Int
) : Parcelable {
    /**
     * Reads must follow the write order in writeToParcel. All fields are Int, so swapping two
     * lines would mix up values without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(status)
        parcel.writeInt(pStatus)
        parcel.writeInt(androidRevision)
        parcel.writeInt(iosRevision)
        parcel.writeInt(pType)
        parcel.writeInt(versionType)
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits since only Ints are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataFilePopupLogin> {
        override fun createFromParcel(parcel: Parcel): DataFilePopupLogin {
            return DataFilePopupLogin(parcel)
        }

        override fun newArray(size: Int): Array<DataFilePopupLogin?> {
            return arrayOfNulls(size)
        }
    }

}
