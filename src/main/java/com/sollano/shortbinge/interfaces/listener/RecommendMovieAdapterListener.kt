/*
 * Reports a tap on a recommended movie with its view, position and possibly null item.
 */
package com.sollano.shortbinge.interfaces.listener

import android.view.View
import com.sollano.shortbinge.data.model.MovieDetailModel

interface RecommendMovieAdapterListener : Listener {

    fun onClickItem(view: View, position: Int, item: MovieDetailModel?)

}
