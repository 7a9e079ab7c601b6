/*
 * Reply whose result is a list of consumption records, handed back by getResult.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.ConsumptionModel

class ConsumptionResponse : BaseResponse<ArrayList<ConsumptionModel>>() {

    fun getResult(): ArrayList<ConsumptionModel>? {
        return resultObj
    }

}
