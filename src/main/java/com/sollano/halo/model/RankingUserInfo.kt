/*
 * One ranked user as Gson reads it: an id string and view count.
 */
package com.sollano.halo.model

import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.data.model.BaseModel

class RankingUserInfo : BaseModel() {

	@SerializedName("user_id")
	var userId: String? = ""

	@SerializedName("view_count")
	var viewCount: Long? = 0
}
