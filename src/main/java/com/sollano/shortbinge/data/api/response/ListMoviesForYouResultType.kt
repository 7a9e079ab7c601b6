/*
 * Type token keeping the MovieDetailModel list type available to Gson at runtime.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.MovieDetailModel

class ListMoviesForYouResultType : TypeToken<ArrayList<MovieDetailModel>>()
