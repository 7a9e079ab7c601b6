/*
 * Type token for a nullable list of MovieDetailModel, used when Gson parses typed lists.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.MovieDetailModel

class ListRelateMoviesResultType : TypeToken<ArrayList<MovieDetailModel>?>() {
}
