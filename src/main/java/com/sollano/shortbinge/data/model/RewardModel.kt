/*
 * Groups reward tasks from JSON into reward, check-in, one-time and daily lists plus a check-in
 * ads task. watchAds and title have no key annotation, so Gson maps them by field name.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class RewardModel : BaseModel(){
    @SerializedName("rewards")
    var listReward: ArrayList<TaskModel>? = null

    @SerializedName("rules")
    var rules: String? = ""

    var watchAds: TaskModel? = null

    @SerializedName("checkin")
    var listCheckIn: ArrayList<TaskModel>? = null

    @SerializedName("one_time")
    var listOneTime: ArrayList<TaskModel>? = null

    @SerializedName("checkin_ads")
    var checkInAds: TaskModel? = null

    @SerializedName("daily")
    var listDaily: ArrayList<TaskModel>? = null

    var title: String? = ""
}
