/*
 * Stores a chat flag, and after register tracks whether the device's default network is up, from
 * ConnectivityManager callbacks.
 */
package app.live.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Keeps the session's chat setting and, once registered, whether the device has a network.
 */
class NetworkHelper(private val context: Context) {
    private var chatEnabled = false
    /**
     * Set from the active network at register time, then updated by the callbacks on the system's
     * callback thread.
     */
    var connected = false
        private set
    /**
     * Each register adds another callback; unregister removes every one of them.
     */
    private val callbacks = ArrayList<ConnectivityManager.NetworkCallback>()

    fun setChatEnabled(enabled: Boolean) {
        chatEnabled = enabled
    }

    fun isChatEnabled(): Boolean = chatEnabled

    /** Starts following the device's default network. */
    fun register() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives a starting value before the first callback arrives.
        connected = manager.activeNetwork != null
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connected = true
            }

            override fun onLost(network: Network) {
                connected = false
            }
        }.also { callbacks.add(it) })
    }

    /** Stops following the device's network. */
    fun unregister() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        callbacks.forEach { manager.unregisterNetworkCallback(it) }
        callbacks.clear()
    }
}
