/*
 * Holds a purchase status parsed by Gson, with the state fields at -1 when their keys are absent.
 * purchaseToken and paymentType have no key annotation, so they match only their own names.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class PurchaseModel(
    @SerializedName("acknowledgementState")
    var acknowledgementState: Int = -1,
    @SerializedName("consumptionState")
    var consumptionState: Int = -1,
    @SerializedName("orderId")
    var orderId: String? = "",
    @SerializedName("purchaseState")
    var purchaseState: Int = -1,
    @SerializedName("purchaseTimeMillis")
    var purchaseTimeMillis: Long = 0,
    @SerializedName("purchaseType")
    var purchaseType: Long = 0,
    @SerializedName("regionCode")
    var regionCode: String? = "",
    var purchaseToken: String? = "",
    var paymentType: String? = "", //inapp hoac subsc
) : BaseModel()
