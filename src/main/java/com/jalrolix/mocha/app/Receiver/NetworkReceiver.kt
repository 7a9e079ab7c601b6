/*
 * Tracks internet connectivity. Each broadcast re-checks availability and invokes onChanged only
 * when the result differs from the stored state, so repeated broadcasts reporting the same state
 * are ignored.
 */
package com.jalrolix.mocha.app.Receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.telsalor.apptool.utils.isInternetAvailable
import com.telsalor.apptool.utils.DebugLog

internal class NetworkReceiver(private val onChanged: ((isConnected: Boolean) -> Unit)? = null) : BroadcastReceiver() {

    /**
     * Starts false, so a first broadcast finding no connection fires no callback, while one
     * finding a connection does.
     */
    private var connected = false

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val currentState = isInternetAvailable(context)
            DebugLog.d("NetworkReceiver onReceive currentState: $connected, newState: $currentState")
            if (connected == currentState) return
            connected = currentState
            onChanged?.invoke(connected)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
