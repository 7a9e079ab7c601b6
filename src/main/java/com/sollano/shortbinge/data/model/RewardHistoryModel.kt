/*
 * Maps one reward history entry from JSON: coins granted, user, description, an active flag and an
 * expiry value.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class RewardHistoryModel : BaseModel(){
    @SerializedName("coin_reward")
    var coinReward: Long = 0

    @SerializedName("user_id")
    var userId: String? = ""

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("is_active")
    var isActive: Boolean = false

    @SerializedName("expired_date")
    var expiredDate: Long = 0
}
