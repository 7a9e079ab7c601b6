package app.topup.adapter

import app.base.BaseListAdapter
import com.sollano.shortbinge.data.model.PackageModel

/**
 * Base of the best-offer package lists on the top-up screen: a holder hands it the offers of the
 * top-up model, and the list shows them (null clears it).
 */
abstract class BestOfferAdapter : BaseListAdapter() {

    fun updateBestOffer(offers: ArrayList<PackageModel>?) {
        updateItemsDirect(offers?.let { ArrayList<Any?>(it) })
    }
}
