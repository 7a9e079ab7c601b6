/*
 * Receives queried purchases, with a flag telling whether the query was a restore.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.PurchaseModel

interface OnQueryPurchaseHistoryListener : Listener {

    fun onQueryPurchaseSuccess(list: ArrayList<PurchaseModel>, isRestore: Boolean)

}
