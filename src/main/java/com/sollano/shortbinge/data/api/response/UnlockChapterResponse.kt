/*
 * Typed wrapper returning the inherited resultObj as a nullable UnlockChapterModel.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.UnlockChapterModel

class UnlockChapterResponse : BaseResponse<UnlockChapterModel>() {
    fun getResult(): UnlockChapterModel? {
        return resultObj
    }
}
