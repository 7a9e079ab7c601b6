/*
 * Keeps the current top-up catalog and the offer countdowns in one shared instance. updateTopup
 * strips tips and rules from the model. Unless revision review is enabled, it moves each
 * subscription discount whose skip count has reached the remote limit into listSub. It then stores
 * the model and decides whether the home discount shows today. Skip counts are kept in shared
 * preferences per user and product: incrementSkipCount writes them and isSkipLimitReached reads
 * them. Each of the three refresh methods subtracts the wall time elapsed since its last run from
 * a stored remaining duration, resets it from remote config when under one second, and saves both
 * values.
 */
package com.sollano.shortbinge.business

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.sollano.shortbinge.App
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.eventBus.ShowDiscountHomeEvent
import org.greenrobot.eventbus.EventBus

class TopupOfferManager {
    var topup: TopupModel? = null
        private set
    var bestOfferMillis: Long = 0
    var limitedOfferMillis: Long = 0
    var topupOfferMillis: Long = 0
    var subOfferMillis: Long = 0
    var isSubscriptionActive: Boolean = false
    var isDiscountFlagHome: Boolean = false
    var isDiscountPending: Boolean = false
    var isLimitedOfferPending: Boolean = false
    var isBestOfferPending: Boolean = false

    /**
     * Only the first subscription package in showHome is used. The flag is false when the list is
     * null or empty, when it holds no subscription, or when the stored last-show time is today.
     * The event is posted sticky so a subscriber registering later still receives it. This method
     * never writes the last-show time itself.
     */
    private fun showHomeDiscount(showHome: ArrayList<PackageModel>?) {
        if (CollectionUtils.isNotEmpty(showHome)) {
            val packagePay = showHome!!.firstOrNull { it.isSub() }
            if (packagePay == null) {
                App.getInstance().showDiscountHome = false
                return
            }
            val lastShow: Long =
                SPUtils.getInstance().getLong("PREF_LAST_TIME_SHOW_DISCOUNT_HOME" + UserSession.getInstance().userIdString)
            if (TimeUtils.isToday(lastShow)) App.getInstance().showDiscountHome = false
            else {
                App.getInstance().showDiscountHome = true
                EventBus.getDefault().postSticky(ShowDiscountHomeEvent(packagePay))
            }
        } else {
            App.getInstance().showDiscountHome = false
        }
    }

    /**
     * The key includes the user id, so counts are kept apart per user and per product.
     */
    private fun buildSkipKey(productId: String?): String = "PREF_COUNT_SKIP_DISCOUNT_${UserSession.getInstance().userIdString}_${productId}"
    fun incrementSkipCount(productId: String?) {
        if (productId.isNullOrEmpty()) return
        val key = buildSkipKey(productId)
        val current = SPUtils.getInstance().getInt(key, 0)
        SPUtils.getInstance().put(key, current + 1)
    }

    /**
     * productIdsOut is shared across calls, so duplicates are dropped by productId and the first
     * occurrence wins. Example: for A (original B), then A again, then B, packageOut holds A and
     * B, and originsOut still keeps B because it was added before B was collected.
     */
    fun collectProductIds(
        src: ArrayList<PackageModel>?,
        packageOut: ArrayList<PackageModel>,
        productIdsOut: HashSet<String>,
        originsOut: HashSet<String>
    ) {
        if (CollectionUtils.isNotEmpty(src)) {
            src!!.forEach { item ->
                val pid = item.productId
                if (pid.isNullOrEmpty() || productIdsOut.contains(pid)) return@forEach
                productIdsOut.add(pid)
                packageOut.add(item)
                val productIdOriginal: String? = item.productIdOriginal
                if (!productIdOriginal.isNullOrEmpty() && !productIdsOut.contains(productIdOriginal)) originsOut.add(productIdOriginal)
            }
        }
    }

    /**
     * Returns 0 when topup or listIAP is null, or when no bonus is above 0.
     */
    fun getMaxCoinBonus(): Long {
        var getCoinBonus = 0L
        if (topup != null) {
            topup!!.listIAP?.forEach {
                if (getCoinBonus < it.coinBonus) getCoinBonus = it.coinBonus
            }
        }
        return getCoinBonus
    }

    fun updateTopup(topup: TopupModel?) {
        // This runs even when revision review is enabled, before any filtering.
        topup?.removeTipsAndRules()
        if (!App.getInstance().isRevisionReviewEnabled) {
            // filter logic
            if (CollectionUtils.isNotEmpty(topup?.discount)) {
                val listDiscountAll = topup!!.discount!!
                val listSub = ArrayList<PackageModel>()
                for (packageModel in listDiscountAll) {
                    if (packageModel.isSub()) listSub.add(packageModel)
                }

                if (CollectionUtils.isNotEmpty(listSub)) {
                    for (item in listSub) {
                        // Only subscriptions past their skip limit that name an original product
                        // are moved.
                        if (!isSkipLimitReached(item.productId)) continue
                        val productOrigin = item.productIdOriginal
                        if (productOrigin.isNullOrEmpty()) continue

                        // Items are removed from discount while iterating listSub, which is a
                        // separate list, so the loop is unaffected.
                        topup.discount!!.remove(item)
                        val original = topup.listSub?.firstOrNull { subItem -> subItem.productId == item.productIdOriginal }
                        if (original != null)
                            // The matching original in listSub takes the discount's data.
                            // Otherwise the item is appended; if listSub is null, the item just
                            // leaves discount.
                            original.copy(item)
                        else
                            topup.listSub?.add(item)
                    }
                }
            }
        }
        this.topup = topup
        showHomeDiscount(topup?.showHome)
    }

    /**
     * Example: 60000 ms stored and the last refresh 20000 ms ago leaves 40000 ms. On the first
     * run, the last time defaults to now, so nothing is subtracted.
     */
    fun refreshBestOffer() {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTimeBestOffer: Long = SPUtils.getInstance().getLong("PREF_LAST_TIME_BEST_OFFER", currentTimeMillis)

        if (!TimeUtils.isToday(lastTimeBestOffer)) {
            // Only the timestamp and the remove flag are cleared. The remaining duration stays
            // stored, and the elapsed time below is still measured from the old timestamp held in
            // the local variable.
            SPUtils.getInstance().remove("PREF_LAST_TIME_BEST_OFFER")
            SPUtils.getInstance().remove("PREF_REMOVE_BEST_OFFER")
        }
        bestOfferMillis = SPUtils.getInstance().getLong("PREF_KEY_TIME_BEST_OFFER", 0)
        // If the clock went backwards, nothing is subtracted.
        if (currentTimeMillis > lastTimeBestOffer) bestOfferMillis -= currentTimeMillis - lastTimeBestOffer
        SPUtils.getInstance().put("PREF_LAST_TIME_BEST_OFFER", currentTimeMillis)
        // Any value under one second, including a negative one after a long absence, restarts at
        // the full remote duration.
        if (bestOfferMillis < 1000) bestOfferMillis = RemoteConfigHelper.getInstance().getBestOfferTime()
        SPUtils.getInstance().put("PREF_KEY_TIME_BEST_OFFER", bestOfferMillis)
    }

    fun refreshLimitedOffer() {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTimeLimitedOffer: Long = SPUtils.getInstance().getLong("PREF_LAST_TIME_LIMITED_OFFER", currentTimeMillis)

        if (!TimeUtils.isToday(lastTimeLimitedOffer)) {
            SPUtils.getInstance().remove("PREF_LAST_TIME_LIMITED_OFFER")
            SPUtils.getInstance().remove("PREF_REMOVE_LIMITED_OFFER")
        }
        limitedOfferMillis = SPUtils.getInstance().getLong("PREF_KEY_TIME_LIMITED_OFFER", 0)
        if (currentTimeMillis > lastTimeLimitedOffer) limitedOfferMillis -= currentTimeMillis - lastTimeLimitedOffer
        SPUtils.getInstance().put("PREF_LAST_TIME_LIMITED_OFFER", currentTimeMillis)
        if (limitedOfferMillis < 1000) limitedOfferMillis = RemoteConfigHelper.getInstance().getLimitedOfferTime()
        SPUtils.getInstance().put("PREF_KEY_TIME_LIMITED_OFFER", limitedOfferMillis)
    }

    /**
     * This follows the same pattern with its own keys, but it resets from the limited offer time.
     */
    fun refreshLimitedOfferSub() {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTimeLimitedOfferSub: Long = SPUtils.getInstance().getLong("PREF_LAST_TIME_LIMITED_OFFER_SUB", currentTimeMillis)

        if (!TimeUtils.isToday(lastTimeLimitedOfferSub)) {
            SPUtils.getInstance().remove("PREF_LAST_TIME_LIMITED_OFFER_SUB")
            SPUtils.getInstance().remove("PREF_REMOVE_LIMITED_OFFER_SUB")
        }
        subOfferMillis = SPUtils.getInstance().getLong("PREF_KEY_TIME_LIMITED_OFFER_SUB", 0)
        if (currentTimeMillis > lastTimeLimitedOfferSub) subOfferMillis -= currentTimeMillis - lastTimeLimitedOfferSub
        SPUtils.getInstance().put("PREF_LAST_TIME_LIMITED_OFFER_SUB", currentTimeMillis)
        if (subOfferMillis < 1000) subOfferMillis = RemoteConfigHelper.getInstance().getLimitedOfferTime()
        SPUtils.getInstance().put("PREF_KEY_TIME_LIMITED_OFFER_SUB", subOfferMillis)
    }

    fun isSkipLimitReached(productId: String?): Boolean {
        if (productId.isNullOrEmpty()) return false
        val key = buildSkipKey(productId)
        val count = SPUtils.getInstance().getInt(key, 0)
        val limit = RemoteConfigHelper.getInstance().getSkipDiscountCount()
        // If the limit is 0, any non-empty id counts as having reached it.
        return count >= limit
    }

    companion object {
        private var sInstance: TopupOfferManager? = null
        val instance: TopupOfferManager @JvmName("instanceOf") get() = getInstance()

        /**
         * Creates the instance lazily on the first call.
         */
        fun getInstance(): TopupOfferManager {
            if (sInstance == null) {
                sInstance = TopupOfferManager()
            }
            return sInstance!!
        }
    }
}
