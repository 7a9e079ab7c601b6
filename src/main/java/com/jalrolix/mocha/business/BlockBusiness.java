package com.jalrolix.mocha.business;

/**
 * The server configuration business as the streaming and home screens see it: a value by key, and
 * the listener told when the configuration changes.
 */
public interface BlockBusiness {

    /**
     * The configured value for the key.
     */
    String getConfig(String key);

    interface BlockListener {
        void onStickyBannerConfigChanged();

        void onConfigRefreshed();

        void onForceUpdateConfigChanged();

        void onConfigTabChanged();
    }
}
