/*
 * Keeps AdView instances by id in one shared map; destroyAd destroys and removes an entry, and an
 * unknown id does nothing.
 */
package app.ads3

import com.google.android.gms.ads.AdView

class AdViewCache private constructor() {


    companion object {
        private val instance = AdViewCache()
        fun getInstance() = instance

    }

    private val adViews = HashMap<String, AdView>()


    fun destroyAd(id : String) {
        adViews[id]?.destroy()
        adViews.remove(id)
    }
}
