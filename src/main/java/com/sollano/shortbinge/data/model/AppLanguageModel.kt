/*
 * Gson-mapped language name and code (JSON key code), both empty by default.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class AppLanguageModel(
    @field:SerializedName("name")
    var name: String? = "",
    @field:SerializedName("code")
    var languageCode: String? = "",
) : BaseModel()
