/*
 * Holds one past purchase: time, product, token, quantity and payment type.
 */
package com.sollano.shortbinge.data.model

class PurchaseHistoryModel(
    var purchaseTime: Long = 0,
    var productId: String? = "",
    var purchaseToken: String? = "",
    var quantity: Int = 0,
    var paymentType: String? = "",
) : BaseModel()
