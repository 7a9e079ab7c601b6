/*
 * Type token carrying ArrayList<MovieDetailModel> so Gson builds typed elements.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.MovieDetailModel

class ListMoviesResultType : TypeToken<ArrayList<MovieDetailModel>>()
