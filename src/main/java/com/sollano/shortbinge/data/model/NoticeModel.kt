/*
 * Holds a notice's JSON fields and a few extra fields. timestamp starts at the moment the object
 * is constructed, and readState starts at 0.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class NoticeModel : BaseModel() {
    @SerializedName("type")
    var type: String? = ""

    @SerializedName("id")
    var id: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("url")
    var url: String? = ""

    @SerializedName("deepLink")
    var deepLink: String? = ""

    @SerializedName("large_image")
    var largeImage: String? = ""

    @SerializedName("image")
    var image: String? = ""

    @SerializedName("desc")
    var desc: String? = ""

    var body: String? = ""
    var timestamp: Long = System.currentTimeMillis()

    var idLocal: Long = 0L
    var readState: Int = 0
}
