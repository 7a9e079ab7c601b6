/*
 * Reply whose result is a list of MovieDetailModel entries, handed back by getResult.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.MovieDetailModel

class ListMoviesResponse : BaseResponse<ArrayList<MovieDetailModel>>() {
    fun getResult(): ArrayList<MovieDetailModel>? {
        return resultObj
    }
}
