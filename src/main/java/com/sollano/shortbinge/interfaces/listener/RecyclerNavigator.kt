/*
 * Load lifecycle callbacks for list screens; the load-more, no-more and refresh-off hooks do
 * nothing by default.
 */
package com.sollano.shortbinge.interfaces.listener

interface RecyclerNavigator : Listener {

    fun loadBegin()

    fun showLoadMore(){}

    fun showNoLoadMore(){}

    fun loadFinished()

    fun retryLoadData()

    fun loadEmpty()

    fun loadError()

    fun autoOffWipeRefresh(){}

}
