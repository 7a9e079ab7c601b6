/*
 * Type token for a single nullable MovieDetailModel, for Gson parsing.
 */
package com.sollano.shortbinge.data.api.response

import com.google.gson.reflect.TypeToken
import com.sollano.shortbinge.data.model.MovieDetailModel

class MovieDetailResultType : TypeToken<MovieDetailModel?>()
