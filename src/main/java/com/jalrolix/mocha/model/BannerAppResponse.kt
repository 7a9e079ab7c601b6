/*
 * Describes one popup banner. SerializedName maps its snake_case JSON keys, and the class moves
 * between Android components as a Parcelable. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them: id, the strings, the nested parcelables with isFullScreen
 * between them, then the longs. Changing one side alone shifts every later field.
 */
package com.jalrolix.mocha.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BannerAppResponse() : Parcelable {
    var title: String = ""
    var url: String = ""

    @SerializedName("img_url")
    var imgUrl: String = ""
    var type: String = ""

    @SerializedName("deeplink_url")
    var deeplinkUrl: String = ""
    var countryCode: String = ""

    @SerializedName("off_time")
    var offTime:String = ""

    @SerializedName("on_time")
    var onTime:String = ""
    var id: Int = 0
    var dataFilePopupLogin: DataFilePopupLogin? = null
    var isFullScreen: Int = 0
    var dataAppScreen: DataAppScreen? = null


    /**
     * These are millisecond bounds compared with System.currentTimeMillis() in BannerPopupHelper,
     * where a banner shows only while onTimeLong < now < offTimeLong. At the default 0, the off
     * bound never passes.
     */
    var offTimeLong = 0L
    var onTimeLong = 0L
    var timeShow = 0L

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // readString may return null, so each string falls back to empty to keep these fields
        // non-null.
        title = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
        imgUrl = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        deeplinkUrl = parcel.readString() ?: ""
        countryCode = parcel.readString() ?: ""
        offTime = parcel.readString() ?: ""
        onTime = parcel.readString() ?: ""
        // A nested parcelable needs its class loader to be rebuilt, and a null written out reads
        // back as null.
        dataFilePopupLogin = parcel.readParcelable(
            DataFilePopupLogin::class.java.getClassLoader()
        )
        isFullScreen = parcel.readInt()
        dataAppScreen = parcel.readParcelable(DataAppScreen::class.java.getClassLoader())
        offTimeLong = parcel.readLong()
        onTimeLong = parcel.readLong()
        timeShow = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(imgUrl)
        parcel.writeString(type)
        parcel.writeString(deeplinkUrl)
        parcel.writeString(countryCode)
        parcel.writeString(offTime)
        parcel.writeString(onTime)
        parcel.writeParcelable(dataFilePopupLogin, flags)
        parcel.writeInt(isFullScreen)
        parcel.writeParcelable(dataAppScreen, flags)
        parcel.writeLong(offTimeLong)
        parcel.writeLong(onTimeLong)
        parcel.writeLong(timeShow)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Being named CREATOR gives the static field that Android's Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<BannerAppResponse> {
        override fun createFromParcel(parcel: Parcel): BannerAppResponse {
            return BannerAppResponse(parcel)
        }

        override fun newArray(size: Int): Array<BannerAppResponse?> {
            return arrayOfNulls(size)
        }
    }
}
