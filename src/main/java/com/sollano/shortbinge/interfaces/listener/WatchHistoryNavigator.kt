/*
 * Extends RecyclerNavigator with optional removal results and My List add-or-remove outcomes, each
 * doing nothing by default.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.MyListModel

interface WatchHistoryNavigator : RecyclerNavigator {

    fun removeItemFailure(){}

    fun removeItemsSuccess(){}

    fun addOrRemoveFromMyList(item: MyListModel){}

    fun addOrRemoveFromMyListFailure(item: MyListModel){}
}
