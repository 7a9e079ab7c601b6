/*
 * Explore entry: a name and a long id read from matching JSON keys.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.annotations.SerializedName

data class Explore(

    @SerializedName("name") var name: String,
    @SerializedName("id") var id: Long

)
