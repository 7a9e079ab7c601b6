/*
 * Reply whose result is a list of movies for a category, read by getResult.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.MovieInfo

class ListMoviesByCateResponse : BaseResponse<ArrayList<MovieInfo>>() {
    fun getResult(): ArrayList<MovieInfo>? {
        return resultObj
    }
}
