/*
 * Wraps one public boolean, isLoaded, set by its only constructor.
 */
package com.jalrolix.mocha.model;

public class LoadBannerAdsEvent {

    public boolean isLoaded;

    public LoadBannerAdsEvent(boolean loaded) {
        isLoaded = loaded;
    }
}
