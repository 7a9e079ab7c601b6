/*
 * Banner API response wrapper; code 200 marks success, and data carries the banners.
 */
package com.jalrolix.mocha.model

class BannerAppApiResponse {
    var code = 0
        private set
    var errorCode = 0
        private set
    val desc = "";
    var data : ArrayList<BannerAppResponse>? = null
}
