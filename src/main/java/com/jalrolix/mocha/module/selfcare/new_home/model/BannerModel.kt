/*
 * Holds one banner entry that Gson fills from JSON keys such as deepLink and imgUrl. The private
 * setter on groupId means only Gson, by reflection, or the class itself can change it.
 */
package com.jalrolix.mocha.module.selfcare.new_home.model

import com.google.gson.annotations.SerializedName

class BannerModel {
    @SerializedName("id")
    val id: String? = ""

    @SerializedName("title")
    val title: String = ""

    @SerializedName("icon")
    val icon: String = ""

    @SerializedName("deepLink")
    var deeplink: String = ""

    @SerializedName("groupId")
    var groupId: Int = 0
        private set

    @SerializedName("imgUrl")
    var imgUrl: String? = null

    @SerializedName("bannerUrl")
    var bannerUrl: String = ""
}
