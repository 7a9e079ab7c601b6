/*
 * Gson-filled app update prompt with title, message, link and button labels, plus two integer
 * switches. The derived flags turn those switches into booleans, and isBackend has no JSON key.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class UpdateAppModel : BaseModel() {
    @SerializedName("title")
    var title: String? = ""

    @SerializedName("message")
    var message: String? = ""

    @SerializedName("link")
    var link: String? = ""

    @SerializedName("button_positive")
    var buttonPositive: String? = ""

    @SerializedName("button_negative")
    var buttonNegative: String? = ""

    @SerializedName("is_force_update")
    var forceUpdate: Int? = 0

    @SerializedName("is_show")
    var isShow: Int? = 0

    var isBackend = false

    /**
     * True only when forceUpdate is exactly 1, so null, 0 or 2 give false.
     */
    val isForceUpdate: Boolean
        get() = forceUpdate != null && 1 == forceUpdate

    /**
     * Same rule as isForceUpdate, read from isShow.
     */
    val isShowUpdate: Boolean
        get() = isShow != null && 1 == isShow


}
