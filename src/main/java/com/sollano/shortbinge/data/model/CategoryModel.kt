/*
 * Gson-mapped category with a numeric id, a name, an alternate name and a content type; the
 * strings default to empty rather than null.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class CategoryModel : BaseModel() {
    @field:SerializedName("id")
    var id: Long = 0

    @field:SerializedName("cate_name")
    var cateName: String? = ""

    @field:SerializedName("replace_name")
    var replaceName: String? = ""

    @field:SerializedName("content_type")
    var contentType: String? = ""
}
