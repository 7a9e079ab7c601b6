/*
 * Holds one tab's settings as Gson fills them from the JSON keys id, title, type and cate_id.
 */
package com.sollano.halo.model

import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.data.model.BaseModel

class ConfigTabModel : BaseModel() {

	@SerializedName("id")
	var id = 0

	@SerializedName("title")
	var title: String? = ""

	@SerializedName("type")
	var type = 0

	@SerializedName("cate_id")
	var cateId = 0
}
