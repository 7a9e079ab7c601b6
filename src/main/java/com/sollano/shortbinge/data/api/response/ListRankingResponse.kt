/*
 * Reply holding a list of ranking entries, which getResult returns directly.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.halo.model.RankingModel

class ListRankingResponse : BaseResponse<ArrayList<RankingModel>>() {
    fun getResult(): ArrayList<RankingModel>? {
        return resultObj
    }
}
