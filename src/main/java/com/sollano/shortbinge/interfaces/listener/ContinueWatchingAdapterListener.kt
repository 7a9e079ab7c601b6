/*
 * Click callback for a continue-watching item, passing the view and a possibly null movie model.
 */
package com.sollano.shortbinge.interfaces.listener

import android.view.View
import com.sollano.shortbinge.data.model.MovieDetailModel

interface ContinueWatchingAdapterListener : Listener {
    fun onClickItem(view: View, model: MovieDetailModel?)
}
