/*
 * Reply carrying a list of config tabs, which getResult returns as parsed.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.halo.model.ConfigTabModel

class ConfigTabResponse : BaseResponse<ArrayList<ConfigTabModel>>() {
    fun getResult(): ArrayList<ConfigTabModel>? {
        return resultObj
    }
}
