/*
 * Reports a tap on a trending movie with its position and nullable movie.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.MovieInfo

interface TrendingMovieListener {
    fun onTrendingClick(position: Int, movieObj: MovieInfo?)
}
