/*
 * Receives network state changes as one flag, true when connected.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnNetworkChangedListener : Listener {

    fun onNetworkStateChanged(isNetworkConnected: Boolean)

}
