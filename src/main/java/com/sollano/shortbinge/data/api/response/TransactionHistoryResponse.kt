/*
 * Typed wrapper whose getResult returns the inherited resultObj as a nullable ArrayList of
 * TransactionModel entries.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.TransactionModel

import java.util.ArrayList

class TransactionHistoryResponse : BaseResponse<ArrayList<TransactionModel>>() {
    fun getResult(): ArrayList<TransactionModel>? {
        return resultObj
    }
}
