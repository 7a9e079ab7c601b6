/*
 * Gson-mapped pair of hostname and pin strings, both empty by default.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class ConfigPinning : BaseModel() {
    @field:SerializedName("hostname")
    var hostname: String? = ""

    @field:SerializedName("pin")
    var pin: String? = ""
}
