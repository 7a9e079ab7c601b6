/*
 * Gson-mapped banner settings: an image URL, a deep link and an enable flag kept as a string.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class ConfigBannerReward : BaseModel() {
    @SerializedName("is_enable_event")
    private var isEnableEvent: String? = ""

    @SerializedName("url_banner")
    var urlBanner: String? = ""

    @SerializedName("deep_link")
    var deepLink: String? = ""

    /**
     * Only the exact string "1" enables the banner; null, empty or "true" all read as disabled.
     */
    fun isEnable(): Boolean {
        return "1" == isEnableEvent
    }

    fun isEnableEvent(): String? {
        return isEnableEvent
    }

    fun setEnableEvent(isEnableEvent: String?) {
        this.isEnableEvent = isEnableEvent
    }
}
