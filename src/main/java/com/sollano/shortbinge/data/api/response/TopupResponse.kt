/*
 * Typed wrapper whose getResult returns the inherited resultObj as a TopupModel.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.TopupModel

class TopupResponse : BaseResponse<TopupModel>() {
    fun getResult(): TopupModel? {
        return resultObj
    }
}
