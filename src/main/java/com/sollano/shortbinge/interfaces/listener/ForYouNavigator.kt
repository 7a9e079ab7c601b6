/*
 * Navigator for a paged feed: load-state callbacks, load-more and retry, and an item count.
 * notifyOpenDetailPlayer in ListenerUtilsImpl reaches only the first one registered.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.MyListModel

interface ForYouNavigator : Listener {
    fun updateSavedItem(items: ArrayList<MyListModel>, isSave: Boolean) {}
    fun onLoadMoreData()
    fun onLoadedNoData()
    fun onLoadedSuccess()
    fun onLoadedFailure()
    fun onLoadedNoNetwork()
    fun retryLoadData()
    fun onOpenDetailPlayer()
    fun onLoadingData()
    fun autoOffWipeRefresh()
    fun getTotalItems(): Int
}
