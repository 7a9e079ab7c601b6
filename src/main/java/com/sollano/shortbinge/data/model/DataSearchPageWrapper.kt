/*
 * Search page data: an optional list of explore strings and a required list of trending MovieInfo.
 */
package com.sollano.shortbinge.data.model

data class DataSearchPageWrapper(
    val explores: ArrayList<String>? = null,
    val trending: java.util.ArrayList<MovieInfo>,
)
