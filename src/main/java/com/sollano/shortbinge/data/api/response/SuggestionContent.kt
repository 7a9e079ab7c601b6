/*
 * Suggestion payload pairing a list of explore entries with a list of trending movies, read by
 * Gson from the "explore" and "trending_now" keys.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.annotations.SerializedName
import com.sollano.shortbinge.data.model.MovieInfo

data class SuggestionContent(
    @SerializedName("explore") val explore: ArrayList<Explore>,
    @SerializedName("trending_now") val trendingNow: ArrayList<MovieInfo>
)
