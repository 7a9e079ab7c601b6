/*
 * Search screen states; load more, no data, no network and retry are required, and the rest do
 * nothing by default.
 */
package com.sollano.shortbinge.interfaces.listener

interface SearchNavigator : Listener {
    fun onLoadMoreData()

    fun onLoadedNoData()

    fun onLoadedNoNetwork()

    fun retryLoadData()

    fun onLoadedFailure() {}

    fun onLoadedTrendFailure() {}

    fun onLoadingData() {}

    fun onLoadedSuccess() {}

    fun noTrendingData(){}
}
