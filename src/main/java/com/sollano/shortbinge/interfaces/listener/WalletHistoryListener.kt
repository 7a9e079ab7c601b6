/*
 * Reports a tap on a consumption record by position and nullable item.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.ConsumptionModel

interface WalletHistoryListener {

    fun onConsumptionClick(position: Int, item: ConsumptionModel?)

}
