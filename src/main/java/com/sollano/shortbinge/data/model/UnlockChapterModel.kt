/*
 * Gson model pairing a chapter list with a remaining coin count, from keys chapters and
 * coin_remain.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class UnlockChapterModel : BaseModel() {
    @SerializedName("chapters")
    var chapters: ArrayList<ChapterModel>? = null

    @SerializedName("coin_remain")
    var coinRemain: Long = 0



}
