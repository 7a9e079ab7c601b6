package network

/** Told each time the connection comes or goes. */
interface NetworkStateListener {
    fun onNetworkStateChanged(isConnected: Boolean)
}
