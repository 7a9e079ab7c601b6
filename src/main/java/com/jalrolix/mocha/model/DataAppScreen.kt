/*
 * Screen descriptor attached to a banner; BannerPopupHelper matches its id against the requested
 * screen id. It parcels id and then screenName, and the Parcel constructor reads them in that same
 * order, mapping a null name to empty.
 */
package com.jalrolix.mocha.model

import android.os.Parcel
import android.os.Parcelable

data class DataAppScreen(
    val id: Int,
    val screenName: String,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(screenName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataAppScreen> {
        override fun createFromParcel(parcel: Parcel): DataAppScreen {
            return DataAppScreen(parcel)
        }

        override fun newArray(size: Int): Array<DataAppScreen?> {
            return arrayOfNulls(size)
        }
    }
}
