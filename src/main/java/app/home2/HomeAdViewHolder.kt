/*
 * Loads a banner ad into a home-feed row. loadAd hides the frame when the model has no ad unit id.
 * Otherwise it asks a banner controller for an adaptive-size banner, shows it in the frame on
 * success and hides the frame on failure.
 */
package app.home2

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.sollano.shortbinge.data.model.TabHomeModel
import app.ads3.AdUtils
import app.ads3.BannerAdController
import app.ads3.BannerAdListener
import app.binding.HolderAdsBinding
import app.util.ViewUtils

class HomeAdViewHolder(val binding: HolderAdsBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Created on first use, so rows without an ad unit id never build a controller. Later loads on
     * this holder reuse it.
     */
    private val adLoader by lazy {
        createAdLoader()
    }

    private fun createAdLoader(): BannerAdController {
        return BannerAdController(itemView.context)
    }

    fun loadAd(model: TabHomeModel?) {
        if(TextUtils.isEmpty(model?.adUnitId)) {
            ViewUtils.hide(binding.frameLayout)
        } else {
            adLoader.loadBanner(
                model?.adUnitId,
                AdUtils.getAdaptiveBannerSize(),
                object : BannerAdListener {
                    override fun onBannerLoaded(ad: AdView) {
                        adLoader.show(binding.frameLayout)
                    }

                    override fun onAdFailedToLoad() {
                        ViewUtils.hide(binding.frameLayout)
                    }

                    override fun getPlacement(): String? {
                        return "Home"
                    }
                })
        }
    }

}
