/*
 * Top-up taps with position and package, plus optional hooks for removing the limited offer and
 * best offers of each kind.
 */
package com.sollano.shortbinge.interfaces.listener

import com.sollano.shortbinge.data.model.PackageModel

interface TopupListener {

    fun onClickTopup(position: Int, item: PackageModel?)

    fun onRemoveLimitedOffer() {}

    fun onRemoveBestOfferInApp(pkModel: PackageModel?) {}

    fun onRemoveBestOfferSub(pkModel: PackageModel?) {}

    fun onRemoveBestOfferSubCoin(pkModel: PackageModel?) {}

}
