/*
 * Typed wrapper whose getResult returns the inherited resultObj as a nullable ArrayList of
 * TaskModel entries.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.TaskModel

import java.util.ArrayList

class UnlockAdsInfoResponse : BaseResponse<ArrayList<TaskModel>>() {
    fun getResult(): ArrayList<TaskModel>? {
        return resultObj
    }
}
