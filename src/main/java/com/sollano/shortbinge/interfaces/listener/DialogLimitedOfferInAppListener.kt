/*
 * Outcome of a limited in-app offer: success with its isSub flag, failure, or cancellation by the
 * user.
 */
package com.sollano.shortbinge.interfaces.listener

interface DialogLimitedOfferInAppListener : Listener {
    fun onPurchaseSuccess(isSub: Boolean)
    fun onPurchaseFailure()
    fun onCancelPurchase()
}
