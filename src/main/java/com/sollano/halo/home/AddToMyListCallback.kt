/*
 * Receives the answer to a save request for one movie and, when the server reports success,
 * notifies the app's shared listeners that the movie was added to the list, together with its
 * start chapter, which may be null. A null or unsuccessful response does nothing, and so do a
 * failure and every other callback.
 */
package com.sollano.halo.home

import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.api.response.BaseResponse
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.CommonException
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.AnyCallbackApiListener as CallbackApiListener
import com.sollano.shortbinge.ui.home.HomeFragment

class AddToMyListCallback(
    private val movieInfo: MovieInfo,
    private val chapterModel: ChapterModel?
) :
    CallbackApiListener {
    override fun onLoadedSuccess(data: Any?) {
        // The data is cast to BaseResponse, so a payload of any other type throws
        // ClassCastException.
        handleResponse(data as BaseResponse<*>?)
    }

    override fun onLoadedFailure(error: CommonException) {}

    private fun handleResponse(response: BaseResponse<*>?) {
        if (response == null) {
            return
        }
        if (response.isSuccess) {
            App.getInstance().getListenerUtils().notifyAddToMyList(
                MyListModel().apply {
                    filmInfo = movieInfo
                    chapterStart = chapterModel
                },
                HomeFragment::class.java.name
            )
        }
    }

    override fun onLoading() {}

    override fun onLoadedNoInfo() {}

    override fun onLoadedNoNetwork() {}
}
