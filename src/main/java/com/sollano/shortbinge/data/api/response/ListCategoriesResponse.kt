/*
 * Reply holding a list of categories in result, returned as is by getResult.
 */
package com.sollano.shortbinge.data.api.response

import com.sollano.shortbinge.data.model.CategoryModel

class ListCategoriesResponse : BaseResponse<ArrayList<CategoryModel>>() {
    fun getResult(): ArrayList<CategoryModel>? {
        return resultObj
    }
}
