/*
 * Joins the banner, video and continue-watching adapter callbacks with title clicks and banner
 * changes; the banner and continue-watching parents declare the same onClickItem signature, so one
 * override answers both.
 */
package com.sollano.shortbinge.interfaces.listener

import android.view.View
import com.sollano.shortbinge.data.model.MovieDetailModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.TabHomeModel

interface HomeAdapterListener : BannerHomeAdapterListener, VideoHomeAdapterListener, ContinueWatchingAdapterListener {
    fun onClickTitle(view: View, model: TabHomeModel?)
    /**
     * Overloaded by model type, so a call that passes a bare null literal is ambiguous and needs a
     * typed argument.
     */
    fun onBannerChange(position: Int, model: MovieDetailModel?)
    fun onBannerChange(position: Int, model: MovieInfo?)
}
