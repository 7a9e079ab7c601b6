/*
 * Typed wrapper returning the inherited resultObj as a nullable UpdateAppModel.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.UpdateAppModel

class UpdateAppInfoResponse : BaseResponse<UpdateAppModel>() {
    fun getResult(): UpdateAppModel? {
        return resultObj
    }
}
