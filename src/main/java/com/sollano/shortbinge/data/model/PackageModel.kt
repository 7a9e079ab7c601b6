/*
 * Holds one store package as parsed by Gson: price and currency, coin amounts, display colours and
 * a background, plus client-side fields for selection and formatted price text. productType picks
 * the billing kind: 1 is in-app, 2 is a subscription and 3 is a coin subscription, and
 * getPaymentType turns it into "inapp" or "subs". The coin getters add the base coin to whichever
 * bonus applies. copy overwrites this object in place from another one.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class PackageModel : BaseModel() {
    @SerializedName("product_id")
    var productId: String? = ""
        get() {
            if (field == null) {
                field = ""
            }
            return field
        }

    @SerializedName("product_name")
    var productName: String? = ""

    @SerializedName("currency")
    var currency: String? = ""

    @SerializedName("price")
    var price: Double = 0.0

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("description_bonus")
    var descriptionBonus: String? = ""

    @SerializedName("description_data")
    var descriptionData: String? = ""

    @SerializedName("charge_info")
    var chargeInfo: String? = ""

    @SerializedName("package_type")
    var packageType: String? = ""

    @SerializedName("product_type")
    var productType: Int = 0 //2 day la google subscription

    @SerializedName("coin")
    var coin: Long = 0

    @SerializedName("coin_bonus")
    var coinBonus: Long = 0

    @SerializedName("coin_bonus_instantly")
    var coinBonusInstantly: Long = 0

    @SerializedName("coin_bonus_daily")
    var coinBonusDaily: Long = 0

    @SerializedName("coin_bonus_checkin")
    var coinBonusCheckin: Long = 0

    @SerializedName("coin_first_purchase")
    var coinFirstPurchase: Long = 0

    @SerializedName("product_id_original")
    var productIdOriginal: String? = ""

    /**
     * Starts at -1.0 rather than 0.0, so an absent key reads differently from a zero price.
     */
    @SerializedName("price_discount")
    var priceDiscount: Double = -1.0

    @SerializedName("coin_event")
    var coinBonusEvent: Long = 0

    @SerializedName("color_title")
    var colorTitle: String? = ""

    @SerializedName("color_desc_1")
    var colorDesc1: String? = ""

    @SerializedName("color_desc_2")
    var colorDesc2: String? = ""

    @SerializedName("color_price")
    var colorPrice: String? = ""

    @SerializedName("bg")
    var imgBg: String? = ""

    /**
     * These carry no SerializedName, so Gson only fills them by their own field names.
     */
    var isSelected: Boolean  = false
    var priceText: String?   = ""
    var priceDiscountText: String?   = ""

    /**
     * A null item leaves this unchanged. descriptionData, chargeInfo, coinFirstPurchase, the
     * colour fields, imgBg and isSelected are not copied and keep their current values.
     */
    fun copy(item: PackageModel?) {
        if(item == null){
            return
        }
        productId = item.productId
        productName = item.productName
        currency = item.currency
        price = item.price
        description = item.description
        descriptionBonus = item.descriptionBonus
        packageType = item.packageType
        productType = item.productType
        coin = item.coin
        coinBonus = item.coinBonus
        coinBonusInstantly = item.coinBonusInstantly
        coinBonusDaily = item.coinBonusDaily
        coinBonusCheckin = item.coinBonusCheckin
        productIdOriginal = item.productIdOriginal
        priceDiscount = item.priceDiscount
        coinBonusEvent = item.coinBonusEvent
        priceText = item.priceText
        priceDiscountText = item.priceDiscountText
    }

    /**
     * A positive event bonus replaces the regular one: event 50 with bonus 20 gives 50, and event
     * 0 gives 20.
     */
    fun getCoinBonusInApp() : Long {
        return if(coinBonusEvent > 0) coinBonusEvent else coinBonus
    }

    /**
     * A positive instant bonus replaces coinBonus: coin 100, daily 10 and instant 30 give 140,
     * while instant 0 with bonus 20 gives 130.
     */
    fun getTotalSubCoin(): Long {
        return if(coinBonusInstantly > 0) coin + coinBonusDaily + coinBonusInstantly
        else coin + coinBonus + coinBonusDaily
    }

     /**
      * Coin 100 with event 50 gives 150. With event 0 and bonus 20 it gives 120.
      */
     fun getTotalCoinInApp() : Long{
        return if(coinBonusEvent > 0) coin + coinBonusEvent
        else coin + coinBonus

     }

    fun isSubCoin() : Boolean{
        return productType == 3
    }

    fun isSub() : Boolean{
        return productType == 2
    }

    fun isInApp() : Boolean{
        return productType == 1
    }


    /**
     * Any productType other than 1, including 0, 2 and 3, gives "subs".
     */
    fun getPaymentType() : String{
        return if(productType == 1) "inapp" else "subs"
    }

    // Property forms of the getters above, as Kotlin callers read them.
    val paymentType: String @JvmName("paymentTypeOf") get() = getPaymentType()
}
