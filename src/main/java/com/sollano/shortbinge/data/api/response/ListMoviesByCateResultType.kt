/*
 * Type token for a list of MovieInfo, with a non-nullable type argument.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.MovieInfo

class ListMoviesByCateResultType : TypeToken<ArrayList<MovieInfo>>()
