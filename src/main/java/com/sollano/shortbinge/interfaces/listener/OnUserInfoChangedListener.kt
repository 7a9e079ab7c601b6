/*
 * Single callback signalling that user info changed, with no data passed along.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnUserInfoChangedListener : Listener {

    fun onUserInfoChanged()

}
