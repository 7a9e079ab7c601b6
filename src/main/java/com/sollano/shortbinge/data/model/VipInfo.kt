/*
 * Describes one purchasable product, decoded by Gson from snake_case JSON keys: its type, dates,
 * display text, colours, coin amounts and price. The product ID and coin getters replace a stored
 * null with a default when read, so the totals below can use !! without failing. convert2Package
 * copies the display and coin fields into a PackageModel. The isInApp, isSub and isSubCoin flags
 * and both totals are recomputed from the current fields on every read.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class VipInfo : BaseModel() {
    @SerializedName("product_type")
    var productType: Int = 0

    @SerializedName("user_id")
    var userId: String? = ""

    @SerializedName("product_id")
    var productId: String? = ""
        get() {
            // A null set by JSON or a caller becomes an empty string and is stored back, so every
            // later read returns non-null.
            if (field == null) {
                field = ""
            }
            return field
        }

    @SerializedName("register_date")
    var registerDate: Long? = 0L

    @SerializedName("renewal_date")
    var renewalDate: Long? = 0L

    @SerializedName("expired_date")
    var expiredDate: Long? = 0L

    @SerializedName("product_name")
    var productName: String? = ""

    @SerializedName("description")
    var description: String? = ""

    @SerializedName("package_type")
    var packageType: String? = ""

    //color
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

    @SerializedName("coin")
    var coin: Long? = 0L
        get() {
            // A null is replaced with 0L on read and stored; the six coin getters below repeat
            // this, so the totals never see null.
            if (field == null) {
                field = 0L
            }
            return field
        }

    @SerializedName("coin_bonus")
    var coinBonus: Long? = 0L
        get() {
            if (field == null) {
                field = 0L
            }
            return field
        }

    @SerializedName("coin_first_purchase")
    var coinFirstPurchase: Long? = 0L
        get() {
            if (field == null) {
                field = 0L
            }
            return field
        }

    @SerializedName("coin_bonus_daily")
    var coinBonusDaily: Long? = 0L
        get() {
            if (field == null) {
                field = 0L
            }
            return field
        }

    @SerializedName("coin_bonus_checkin")
    var coinBonusCheckIn: Long? = 0L
        get() {
            if (field == null) {
                field = 0L
            }
            return field
        }

    @SerializedName("coin_event")
    var coinBonusEvent: Long? = 0L
        get() {
            if (field == null) {
                field = 0L
            }
            return field
        }

    @SerializedName("coin_bonus_instantly")
    var coinBonusInstantly: Long? = 0L
        get() {
            if (field == null) {
                field = 0L
            }
            return field
        }

    /**
     * Unlike the coin fields, price keeps a null as it is; convert2Package maps it to 0.0.
     */
    @SerializedName("price")
    var price: Double? = 0.0

    @SerializedName("currency")
    var currency: String? = ""

    @SerializedName("description_bonus")
    var descriptionBonus: String? = ""

    @SerializedName("description_data")
    var descriptionData: String? = ""


    /**
     * Returns a new PackageModel with identity, coin, price, text and colour fields copied. userId
     * and the three dates are not carried over, and strings, null ones included, are copied
     * unchanged.
     */
    fun convert2Package(): PackageModel {
        val tmp = PackageModel()
        // Inside apply the receiver is the PackageModel, so each source value needs this@VipInfo
        // or it would read the target's own property.
        tmp.apply {
            productId = this@VipInfo.productId
            productName = this@VipInfo.productName
            productType = this@VipInfo.productType
            packageType = this@VipInfo.packageType
            coin = this@VipInfo.coin ?: 0L
            coinBonus = this@VipInfo.coinBonus ?: 0L
            coinBonusDaily = this@VipInfo.coinBonusDaily ?: 0L
            coinBonusCheckin = this@VipInfo.coinBonusCheckIn ?: 0L
            coinBonusEvent = this@VipInfo.coinBonusEvent ?: 0L
            coinBonusInstantly = this@VipInfo.coinBonusInstantly ?: 0L
            price = this@VipInfo.price ?: 0.0
            currency = this@VipInfo.currency
            description = this@VipInfo.description
            descriptionBonus = this@VipInfo.descriptionBonus
            descriptionData = this@VipInfo.descriptionData
            colorPrice = this@VipInfo.colorPrice
            colorTitle = this@VipInfo.colorTitle
            colorDesc1 = this@VipInfo.colorDesc1
            colorDesc2 = this@VipInfo.colorDesc2
            imgBg = this@VipInfo.imgBg
        }
        return tmp
    }

    /**
     * At most one of these three flags is true, since each tests the single productType value; the
     * default of 0 sets none.
     */
    val isInApp: Boolean
        get() = productType == 1

    val isSub: Boolean
        get() = productType == 2

    val isSubCoin: Boolean
        get() = productType == 3

    /**
     * A positive event bonus takes the place of the regular bonus instead of adding to it: coin
     * 100, event 20, bonus 50 gives 120, and with event 0 it gives 150.
     */
    val totalCoinInApp: Long get() = if (coinBonusEvent!! > 0) coin!! + coinBonusEvent!! else coin!! + coinBonus!!

    /**
     * A positive instant bonus replaces coinBonus: coin 100, daily 10, instant 30, bonus 50 gives
     * 140, and with instant 0 it gives 160.
     */
    val totalSubCoin: Long get() = if (coinBonusInstantly!! > 0) coin!! + coinBonusDaily!! + coinBonusInstantly!! else coin!! + coinBonus!! + coinBonusDaily!!
}
