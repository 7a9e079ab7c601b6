/*
 * Reply whose result is a single movie detail, returned unchanged by getResult.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.MovieDetailModel

class MovieDetailResponse  : BaseResponse<MovieDetailModel>() {
    fun getResult(): MovieDetailModel? {
        return resultObj
    }
}
