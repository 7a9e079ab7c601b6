/*
 * Typed wrapper exposing the inherited resultObj as nullable SuggestionContent.
 */
package com.sollano.shortbinge.data.api.response

class SuggestionResponse : BaseResponse<SuggestionContent>() {
    fun getResult(): SuggestionContent? {
        return resultObj
    }
}
