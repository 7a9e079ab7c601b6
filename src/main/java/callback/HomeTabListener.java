package callback;

/**
 * The home screen's tab events: the tab bar shown or hidden, the tabs ready once the server
 * configuration is loaded, and the tab configuration updated.
 */
public interface HomeTabListener {
    void onTabsShown();

    void onTabsReady();

    void onTabsHidden();

    void onTabConfigUpdated();
}
