/*
 * Reply carrying a single reward model, which getResult returns directly.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.RewardModel

class RewardResponse : BaseResponse<RewardModel>() {
    fun getResult(): RewardModel? {
        return resultObj
    }
}
