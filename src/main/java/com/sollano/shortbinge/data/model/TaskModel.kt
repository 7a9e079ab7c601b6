/*
 * Gson-filled task entry holding a task's identity, coin reward, claim state, daily limit and
 * links, plus two locally kept flags. Two derived values read those fields: a daily coin cap and
 * whether an unlock-by-ads option should show, which also asks RemoteConfigHelper if ads are
 * enabled.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.business.RemoteConfigHelper

class TaskModel : BaseModel() {
    @SerializedName("task_type")
    var taskType = 0
    @SerializedName("task_code")
    var taskCode: String? = ""

    @SerializedName("task_name")
    var taskName: String? = ""

    @SerializedName("coin")
    var coin: Long = 0

    @SerializedName("is_claimed")
    var claimedState = 0

    @SerializedName("is_today")
    var  isToday:Boolean = false

    @SerializedName("duration")
    var duration: Long = 0

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("link_url")
    var linkUrl: String? = ""

    @SerializedName("max_per_day")
    var maxPerDay = 0

    @SerializedName("icon")
    var icon: String? = ""

    @SerializedName("total_claimed")
    var totalClaimed = 0

    @SerializedName("claim_flow")
    var claimFlow = 0

    var isCheckIn:Boolean = false
    var isDisable:Boolean = false

    /**
     * Per-task reward times the daily limit, so coin 10 with maxPerDay 5 gives 50, and a maxPerDay
     * of 0 gives 0.
     */
    val totalCoinMax:Long
        get() = coin * maxPerDay


    /**
     * The remote ads switch wins first; after that, only a positive daily limit with claims left
     * returns true.
     */
    fun isShowUnlockAds(): Boolean {
        if(!RemoteConfigHelper.getInstance().isAdsEnabled()){
            return  false
        }
        // With maxPerDay 5, totalClaimed 3 gives true and 5 gives false; a limit of 0 or below
        // falls through to false.
        if(maxPerDay>0) return totalClaimed < maxPerDay

        return  false
    }


}
