/*
 * Gson-mapped entry whose properties are all nullable and start as null. A key missing from the
 * JSON leaves its property null, so readers must check each one.
 */
package com.jalrolix.mocha.module.selfcare.new_home.model

import com.google.gson.annotations.SerializedName

class ServiceModel {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("title")
    var title: String? =null

    @SerializedName("icon")
    var icon: String? =null

    @SerializedName("groupId")
    var groupId: Int? = null

    @SerializedName("deeplink")
    var deeplink: String? = null
}
