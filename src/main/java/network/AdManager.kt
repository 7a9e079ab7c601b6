package network

/**
 * Keeps the screens that follow the network and tells them when the connection changes
 * (BaseAdsApp.adManager; the app's one is a [NetworkStateNotifier]).
 */
interface AdManager {
    fun addListener(listener: NetworkListener?)

    fun removeListener(listener: NetworkListener?)

    fun notifyNetworkChanged(isConnected: Boolean)
}
