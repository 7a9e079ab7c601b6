/*
 * Holds a thread-safe list of network listeners and passes each connectivity change on to those
 * that are NetworkStateListener instances. Other listeners stay registered but are never called
 * from here.
 */
package network

import com.telsalor.apptool.utils.DebugLog
import java.util.concurrent.CopyOnWriteArrayList

class NetworkStateNotifier : AdManager {

    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    override fun addListener(listener: NetworkListener?) {
        // Null is ignored. Adding the same listener twice stores it twice, so it is notified
        // twice.
        if (listener != null) {
            listeners.add(listener)
        }
    }


    override fun removeListener(listener: NetworkListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    override fun notifyNetworkChanged(isConnected: Boolean) {
        DebugLog.debug("notifyNetworkChanged $isConnected")
        synchronized(listeners) {
            // Only listeners that track the connection state are told about the change
            for (listener in listeners) {
                if (listener is NetworkStateListener) {
                    listener.onNetworkStateChanged(isConnected)
                }

            }
        }
    }

}
