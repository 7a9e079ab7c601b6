/*
 * Reply carrying a list of MyListModel entries, handed back by getResult.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.MyListModel

class MyListResponse : BaseResponse<ArrayList<MyListModel>>(){
    fun getResult(): ArrayList<MyListModel>? {
        return resultObj
    }
}
