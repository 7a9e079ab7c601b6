/*
 * Gson-filled home tab whose @SerializedName keys supply its id, title, type, content items,
 * watching items and limit expiry, while adUnitId is a plain field with no JSON key.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class TabHomeModel: BaseModel() {
    @SerializedName("tab_id")
    var id: Long = 0

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("items")
    var listContent: ArrayList<MovieInfo>? = null

    @SerializedName("items_watch")
    var listWatching: ArrayList<MovieDetailModel>?=null

    @SerializedName("limited_expired")
    var limitedExpired:Long = 0

    var adUnitId:String? =""
}
