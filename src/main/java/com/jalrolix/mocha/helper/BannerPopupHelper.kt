/*
 * Picks a popup banner to show for a screen id. showBanner searches the banners cached in
 * ApplicationController.pendingNotifications. When that cache is null or empty, it requests
 * banners through SelfCareApi instead. A successful response replaces the cache before the search,
 * while an error searches the list captured at call time. findBannerToShow skips banners recorded
 * as closed by saveClosedBanner, which stores them in shared preferences as a JSON array of keys.
 */
package com.jalrolix.mocha.helper

import selfcare.SelfCareApi
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.model.BannerAppApiResponse
import com.jalrolix.mocha.model.BannerAppResponse

object  BannerPopupHelper {

    fun showBanner(screenId: Int, showListener: BannerAppListener) {
        val app = ApplicationController.getInstance()
        var data = app.pendingNotifications
        // The error listener receives this same null-or-empty list, so a failed request finds no
        // banner.
        if (data.isNullOrEmpty()) {
            SelfCareApi(app).loadBannersAfterLogin(
                BannerApiListener(app, screenId, showListener),
                BannerErrorListener(data, screenId, showListener)
            )
        } else {
            findBannerToShow(data,screenId,showListener)
        }

    }

    /**
     * Returns the first banner for screenId that is not closed and is inside its time window,
     * after passing it to showListener. Returns null, without calling the listener, when nothing
     * matches or list is null.
     */
    fun findBannerToShow(list: ArrayList<BannerAppResponse>?,screenId: Int, showListener: BannerAppListener):BannerAppResponse? {
        val app = ApplicationController.getInstance()
        val data = app.getSharedPreferences2().getString("DATA_POPUP_DIALOG_BANNER_CLOSE","")
        val closed = mutableListOf<String>()

        if (!data.isNullOrEmpty()) {
            closed.addAll(Gson().fromJson(data, object : TypeToken<ArrayList<String>>() {}.type))
        }
        list?.forEach {
            val key = it.dataAppScreen?.id
            if (key == screenId) {
                // Keys join the screen id and banner id as text; for example, screen 3 and banner
                // 12 give "312".
                if(!closed.contains(screenId.toString()+it.id)){
                    // Both bounds are exclusive, so a banner whose on or off time equals the
                    // current millisecond is skipped.
                    if(it.offTimeLong > System.currentTimeMillis() && it.onTimeLong < System.currentTimeMillis()){
                        showListener.onBannerAppLoaded(it)
                        return it
                    }

                }
            }
        }
        return null
    }

    fun removeBanner(item: BannerAppResponse?) {
        val app = ApplicationController.getInstance()
        val list = app.pendingNotifications
        // Removal uses equals, which BannerAppResponse does not override, so only that same object
        // is removed.
        list?.remove(item)
    }
    fun saveClosedBanner(bannerAppResponse: BannerAppResponse) {
        val app = ApplicationController.getInstance()
        var data = app.getSharedPreferences2().getString("DATA_POPUP_DIALOG_BANNER_CLOSE", "")
        val closed = mutableListOf<String>()
        if (!data.isNullOrEmpty()) {
            closed.addAll(Gson().fromJson(data, object : TypeToken<ArrayList<String>>() {}.type))
        }
        val screenId = bannerAppResponse.dataAppScreen?.id
        closed.add(screenId?.toString()+bannerAppResponse.id)

        val json = Gson().toJson(closed)
        app.getSharedPreferences2().edit()
            .putString("DATA_POPUP_DIALOG_BANNER_CLOSE", json)
            .apply()
    }


    private class BannerApiListener(
        private val controller: ApplicationController,
        private val screenId: Int,
        private val showListener: BannerAppListener
    ) : Response.Listener<BannerAppApiResponse> {

        override fun onResponse(response: BannerAppApiResponse?) {
            handleBannerResponse(response)
        }

        private fun handleBannerResponse(response: BannerAppApiResponse?) {
            // A null response or any code other than 200 leaves the cache unchanged and shows
            // nothing.
            if (response == null || response.code != 200) return

            val list = response.data
            controller.pendingNotifications = list
            findBannerToShow(list,screenId,showListener)

        }
    }

    private class BannerErrorListener(
        private val list: ArrayList<BannerAppResponse>?,
        private val screenId: Int,
        private val showListener: BannerAppListener
    ) : Response.ErrorListener {

        override fun onErrorResponse(error: VolleyError?) {
            findBannerToShow(list,screenId,showListener)
        }
    }

}
