/*
 * Reports a tap on a time ranking item by position only.
 */
package com.sollano.shortbinge.interfaces.listener

interface TimeRankingAdapterListener : Listener {

    fun onClickItem(position: Int)

}
