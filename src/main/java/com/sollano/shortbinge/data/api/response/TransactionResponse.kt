/*
 * Typed wrapper returning the inherited resultObj as a single nullable TransactionModel.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.TransactionModel

class TransactionResponse : BaseResponse<TransactionModel>() {
    fun getResult(): TransactionModel? {
        return resultObj
    }
}
