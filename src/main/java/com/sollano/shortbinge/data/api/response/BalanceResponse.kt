/*
 * Balance reply whose getResult returns the Gson-filled result field unchanged.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.BalanceModel

class BalanceResponse : BaseResponse<BalanceModel>() {

    fun getResult(): BalanceModel? {
        return resultObj
    }

}
