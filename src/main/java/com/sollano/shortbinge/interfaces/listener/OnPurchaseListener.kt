/*
 * Single callback reporting a successful purchase by package type and product id.
 */
package com.sollano.shortbinge.interfaces.listener

interface OnPurchaseListener : Listener {

    fun onPurchaseSuccess(packageType: String, productId: String)

}
