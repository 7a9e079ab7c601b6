/*
 * Load-state callbacks for the premium screen, none with a default, so implementers must provide
 * all.
 */
package com.sollano.shortbinge.interfaces.listener

interface PremiumNavigator : Listener {

    fun onLoadedSuccess()

    fun onLoadedFailure()

    fun onLoadedNoNetwork()

    fun onLoadedNoData()

    fun retryLoadData()

    fun onLoadingData()

}
