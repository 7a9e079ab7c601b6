/*
 * Immutable tab of movies with an id, title and position.
 */
package com.sollano.halo.model

import com.sollano.shortbinge.data.model.MovieInfo

data class RankingTab(
    val id: Long = 0,
    val title: String? = "",
    val items: List<MovieInfo>?,
    val position: Int = 0,
)
