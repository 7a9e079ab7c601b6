/*
 * One ranking board as Gson reads it: a label in info and a list of ranked users under items.
 */
package com.sollano.halo.model

import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.data.model.BaseModel

class RankingModel : BaseModel() {
    @SerializedName("info")
    var info: String? = ""

    @SerializedName("type")
    var type: Int? = 0

    @SerializedName("items")
    var rankingUsers: ArrayList<RankingUserInfo>? = null
}
