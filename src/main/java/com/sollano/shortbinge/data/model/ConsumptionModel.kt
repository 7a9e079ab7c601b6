/*
 * Gson-mapped record of coins consumed on a video of a film by a user, with a date, a title, a
 * description and a thumbnail.
 */
package com.sollano.shortbinge.data.model

import com.google.gson.annotations.SerializedName

class ConsumptionModel : BaseModel() {
    @field:SerializedName("film_id")
    var filmId: Long = 0

    @field:SerializedName("video_id")
    var videoId: Long = 0

    @field:SerializedName("user_id")
    var userId: String? = ""

    @field:SerializedName("consumed_date")
    var consumedDate: Long = 0

    @field:SerializedName("description")
    var description: String? = ""

    @field:SerializedName("title")
    var title: String? = ""

    @field:SerializedName("coin_consumed")
    var coinConsumed: String? = ""
        get() {
            // Gson can write null into this field, so the getter replaces null with an empty
            // string and stores it, and reads never return null.
            if (field == null) {
                field = ""
            }
            return field
        }

    @field:SerializedName("thumbnail")
    var imageUrl: String? = ""

}
