/*
 * Room entity for a saved pair of input and output text with their source and target languages and
 * a time, which can also be passed between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor must handle the six fields in the same order (id, the four
 * strings, then time), or restored objects get shuffled values. CREATOR builds instances through
 * that constructor. equals and hashCode both use all six fields, so two objects match only when
 * every value matches.
 */
package com.sollano.shortbinge.data.local.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

@Entity(tableName = "Favorite", primaryKeys = ["id"])
class Favorite : Parcelable {
    constructor(
        id: Int,
        textInput: String?,
        textOutput: String?,
        sourceLang: String?,
        targetLang: String?,
        time: Long
    ) {
        this.id = id
        this.textInput = textInput
        this.textOutput = textOutput
        this.sourceLang = sourceLang
        this.targetLang = targetLang
        this.time = time
    }

    /**
     * id is the only mutable field and it feeds hashCode, so changing it while the object is in a
     * HashSet or is a HashMap key leaves it unfindable.
     */
    var id: Int = 0
    val textInput: String?
    val textOutput: String?
    val sourceLang: String?
    val targetLang: String?
    val time: Long

    private constructor(inParcel: Parcel) : this(
        id = inParcel.readInt(),
        textInput = inParcel.readString(),
        textOutput = inParcel.readString(),
        sourceLang = inParcel.readString(),
        targetLang = inParcel.readString(),
        time = inParcel.readLong()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Favorite) return false

        if (id != other.id) return false
        if (textInput != other.textInput) return false
        if (textOutput != other.textOutput) return false
        if (sourceLang != other.sourceLang) return false
        if (targetLang != other.targetLang) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // Null strings hash as 0, which keeps hashCode consistent with equals, where two nulls
        // count as equal.
        result = 31 * result + (textInput?.hashCode() ?: 0)
        result = 31 * result + (textOutput?.hashCode() ?: 0)
        result = 31 * result + (sourceLang?.hashCode() ?: 0)
        result = 31 * result + (targetLang?.hashCode() ?: 0)
        result = 31 * result + time.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(textInput)
            writeString(textOutput)
            writeString(sourceLang)
            writeString(targetLang)
            writeLong(time)
        }
    }

    override fun toString(): String {
        return "Favorite(id=$id, textInput=$textInput, textOutput=$textOutput, sourceLang=$sourceLang, targetLang=$targetLang, time=$time)"
    }


    companion object CREATOR : Parcelable.Creator<Favorite> {
        override fun createFromParcel(parcel: Parcel): Favorite {
            return Favorite(parcel)
        }

        override fun newArray(size: Int): Array<Favorite?> {
            return arrayOfNulls(size)
        }
    }

}
