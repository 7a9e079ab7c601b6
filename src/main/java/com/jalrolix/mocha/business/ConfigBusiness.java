package com.jalrolix.mocha.business;

import java.util.ArrayList;

/**
 * The server configuration business (ChatListener, from getValtelixBusiness()) as the share, home
 * and event-hub code names it, with the listeners that AppEventDispatcher tells of configuration
 * changes. Each listener method does nothing unless the listener overrides it.
 */
public interface ConfigBusiness extends BlockBusiness {

    /**
     * The configured value for the key, or "" when it is not set.
     */
    String getConfigByKey(String key);

    interface ConfigChangeListener {
        default void onConfigBackgroundHeaderChanged() {
        }

        default void onConfigForceUpdateHomeChanged() {
        }

        default void onConfigStickyBannerChanged() {
        }

        default void onConfigTabChanged() {
        }
    }

    interface BannerConfigListener {
        void onConfigBannerChanged(ArrayList configBannerList);
    }
}
