/*
 * Load-state callbacks for player detail covering loading, success, failure, no network, no data
 * and retry.
 */
package com.sollano.shortbinge.interfaces.listener

interface PlayerDetailNavigator : Listener {

    fun onLoadedSuccess()

    fun onLoadedFailure()

    fun onLoadedNoNetwork()

    fun onLoadedNoData()

    fun retryLoadData()

    fun onLoadingData()

}
