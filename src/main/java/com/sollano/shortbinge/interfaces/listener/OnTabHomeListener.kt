/*
 * Home tab callbacks for banner visibility, banner changes, banner fading and load states;
 * isEmptyData is the only one that returns a value to the caller.
 */
package com.sollano.shortbinge.interfaces.listener

import androidx.fragment.app.Fragment

interface OnTabHomeListener : Listener {

    fun showViewNoBanner(isShow: Boolean)

    fun onBannerChange(fragment: Fragment?, imageThumbUrl: String?)

    fun onBannerAlphaChange(alpha: Float)

    fun onLoadedSuccess()

    fun onLoadedFailure()

    fun onLoadedNoNetwork()

    fun isEmptyData(): Boolean

    fun onLoadedNoData()

    fun retryLoadData()

    fun onLoadingData()

}
