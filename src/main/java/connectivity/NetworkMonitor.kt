/*
 * Process-wide connectivity flag kept by a default-network callback: observe seeds the flag,
 * registers the callback, and each callback event goes through update, which calls onChanged only
 * when the value flips. getIsConnected reads the flag from any thread.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Follows the device's default network and tells the observer each time the connection comes or
 * goes (the same state is not reported twice in a row).
 */
object NetworkMonitor {

    @Volatile
    private var connected = false

    fun getIsConnected(): Boolean = connected

    fun observe(context: Context, onChanged: (isConnected: Boolean) -> Unit) {
        // When the service is unavailable, the method returns without registering, and the flag
        // keeps its previous value.
        val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        // Seeded before registering, so the first event is compared against the real state; this
        // initial value is not reported to onChanged.
        connected = isConnected(manager)
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                update(isConnected(manager), onChanged)
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                // Uses the capabilities delivered with the event instead of querying the manager
                // again.
                update(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET), onChanged)
            }

            override fun onLost(network: Network) {
                update(isConnected(manager), onChanged)
            }
        })
    }

    private fun update(isConnected: Boolean, onChanged: (isConnected: Boolean) -> Unit) {
        if (connected == isConnected) return
        connected = isConnected
        onChanged(isConnected)
    }

    private fun isConnected(manager: ConnectivityManager): Boolean {
        // Having no active network or no capabilities both count as disconnected.
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
