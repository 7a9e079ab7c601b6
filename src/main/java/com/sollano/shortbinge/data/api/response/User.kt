/*
 * Gson-mapped account record holding identity, contact, token and login fields. Derived flags
 * compare the raw ad value and login type against fixed values. Every field has a default, so keys
 * absent from the JSON keep those defaults.
 */
package com.sollano.shortbinge.data.api.response

import app.util.AppKeys
import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.data.model.BaseModel

class User : BaseModel() {

    @SerializedName("id")
    var id: String? = ""

    @SerializedName("msisdn")
    var msisdn: String? = ""

    /**
     * Integer flag. Only the value 1 makes isCanShowAd true, so 0 or any other number means ads
     * are not shown.
     */
    @SerializedName("can_show_ads")
    var canShowAds = 0

    @SerializedName("msisdn_protected")
    var msisdnProtected: String? = ""

    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("access_token")
    var accessToken: String? = ""

    @SerializedName("refresh_token")
    var refreshToken: String? = ""

    @SerializedName("verify_token")
    var verifyToken: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("email")
    var email: String? = ""

    @SerializedName("email_protected")
    var emailProtected: String? = ""

    @SerializedName("created_date")
    var createdDate: Long = 0

    @SerializedName("gender")
    var gender: String? = ""

    @SerializedName("avatar")
    var avatar: String? = ""

    @SerializedName("active")
    var active: String? = ""

    @SerializedName("token_payment")
    var tokenPayment: String? = ""

    @SerializedName("user_from")
    var userFrom: Int? = 0

    @SerializedName("is_white_list")
    var isWhiteList: Int? = 0

    @SerializedName("login_type")
    var loginType: String? = ""

    @SerializedName("token_s")
    var tokenS: String? = ""
    val isCanShowAd: Boolean
        get() = 1 == canShowAds

    val isLoginGoogle: Boolean
        get() = AppKeys.AccountType.GOOGLE.type == loginType

    val isLoginFacebook: Boolean
        get() = AppKeys.AccountType.FACEBOOK.type == loginType
    val isLoginDevice: Boolean
        get() = AppKeys.AccountType.DEVICE.type == loginType
    /**
     * This is not the same as isLoginGoogle or isLoginFacebook. Any loginType other than the
     * device type counts as an account login, so unrecognised values also give true.
     */
    val isLoginAccount: Boolean
        get() = AppKeys.AccountType.DEVICE.type != loginType
}
