/*
 * Type token that carries the CategoryModel list type into Gson parsing.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.CategoryModel

class ListCategoriesResultType : TypeToken<ArrayList<CategoryModel>?>() {
}
