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

    /**
     * The launcher's listener; it is a ChatListener.Listener2, so AppEventDispatcher's config list can
     * hold it.
     */
    interface BlockListener extends ChatListener.Listener2 {
        void onStickyBannerConfigChanged();

        void onConfigRefreshed();

        void onForceUpdateConfigChanged();

        void onConfigTabChanged();

        @Override
        default void onConfigStickyBannerChanged() {
            onStickyBannerConfigChanged();
        }

        @Override
        default void onConfigForceUpdateHomeChanged() {
            onForceUpdateConfigChanged();
        }
    }
}
