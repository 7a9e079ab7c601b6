/*
 * Gson-mapped account balance holding VIP data, coin counters, an ads flag, a user id and an
 * expiry value.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class BalanceModel : BaseModel() {


    @SerializedName("vip_info")
    var vipInfo: VipInfo? = null
        get() = field

    @SerializedName("list_sub")
    var listSubs: ArrayList<VipInfo>? = null
        get() {
            // When the JSON has vip_info but no list_sub, each read returns a new one-element list
            // holding vipInfo, and adding to that list does not change the stored field.
            if (vipInfo != null && field == null) {
                val list = ArrayList<VipInfo>()
                list.add(vipInfo!!)
                return list
            }
            return field
        }

    @SerializedName("coin_bonus")
    var coinBonus: Long = 0

    @SerializedName("coin_reward")
    var coinReward: Long = 0


    @SerializedName("coin_main")
    var coinMain: Long = 0


    @SerializedName("coin_total")
    var coinTotal: Long = 0


    @SerializedName("can_show_ads")
    var canShowAds: Int = 0


    @SerializedName("user_id")
    var userId: String? = ""
        get() = field

    @SerializedName("nearest_expiry_date")
    var nearestExpiryDate: Long? = 0

    /**
     * Adds bonus and reward coins but not coinMain; for example, 5 bonus and 3 reward give 8.
     */
    fun getTotalCoinBonus(): Long = coinBonus + coinReward

    /**
     * Only the value 1 allows ads.
     */
    fun isCanShowAd() = canShowAds == 1

}
