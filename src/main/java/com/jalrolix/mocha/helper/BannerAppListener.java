/*
 * Single-method callback interface that hands implementers a BannerAppResponse.
 */
package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.model.BannerAppResponse;

public interface BannerAppListener {
    void onBannerAppLoaded(BannerAppResponse bannerAppResponse);
}
