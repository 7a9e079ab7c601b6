/*
 * Reply whose result is a list of reward history records, which getResult returns unchanged.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.RewardHistoryModel

class RewardHistoryResponse : BaseResponse<ArrayList<RewardHistoryModel>>() {

    fun getResult(): ArrayList<RewardHistoryModel>? {
        return resultObj
    }

}
