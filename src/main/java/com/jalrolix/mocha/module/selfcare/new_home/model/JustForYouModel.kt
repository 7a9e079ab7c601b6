/*
 * Maps one entry from JSON through Gson, binding each property to the key in its SerializedName
 * annotation. Every property is non-null and starts as an empty string or zero, so a key absent
 * from the JSON leaves that default.
 */
package com.jalrolix.mocha.module.selfcare.new_home.model

import com.google.gson.annotations.SerializedName

class JustForYouModel {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("titles")
    var titles: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("code")
    var code: String = ""

    @SerializedName("verify")
    var verify: String = ""

    @SerializedName("promotion")
    var promotion: String = ""

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("icon")
    var icon: String = ""

    @SerializedName("image")
    var image: String = ""

    /**
     * The JSON key is snake_case, so this annotation is the only link to the camel-case property
     * name.
     */
    @SerializedName("id_bundle")
    var idBundle: Int = 0

    @SerializedName("price")
    var price: Int = 0

    @SerializedName("active")
    var active: Int = 0
}
