/*
 * Gson-filled purchase record: buyer and transaction ids, product id and name, price as a Double
 * with its currency code, coins split into base, bonus and first-purchase amounts, and purchase
 * and expiry times kept as Long values.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class TransactionModel : BaseModel() {
    @SerializedName("user_id")
    var userId: String? = ""

    @SerializedName("transaction_id")
    var transactionId: String? = ""

    @SerializedName("product_id")
    var productId: String? = ""


    @SerializedName("product_name")
    var productName: String? = ""

    @SerializedName("price")
    var price: Double = 0.0

    @SerializedName("currency")
    var currency: String? = ""

    @SerializedName("coin")
    var coin: Long = 0


    @SerializedName("coin_bonus")
    var coinBonus: Long = 0


    @SerializedName("coin_first_purchase")
    var coinFirstPurchase: Long = 0


    @SerializedName("purchase_date")
    var purchaseDate: Long = 0

    @SerializedName("expired_date")
    var expiredDate: Long = 0

}
