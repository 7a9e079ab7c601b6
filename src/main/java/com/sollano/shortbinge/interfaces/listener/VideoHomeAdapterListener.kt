/*
 * Reports a tap on a home video item with its view and nullable movie.
 */
package com.sollano.shortbinge.interfaces.listener

import android.view.View
import com.sollano.shortbinge.data.model.MovieInfo

interface VideoHomeAdapterListener : Listener {

    fun onClickItem(view: View, item: MovieInfo?)

}
