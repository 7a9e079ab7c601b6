/*
 * Click callback for a banner item, passing the clicked view and a possibly null movie model.
 */
package com.sollano.shortbinge.interfaces.listener

import android.view.View
import com.sollano.shortbinge.data.model.MovieDetailModel

interface BannerHomeAdapterListener : Listener {
    fun onClickItem(view: View, model: MovieDetailModel?)
}
