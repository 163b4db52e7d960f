/*
 * A singleton that passes network connect and disconnect events to the registered NetworkListener
 * objects. On first use it registers a NetworkStateCallback for the default network, and that
 * callback calls notifyConnected and notifyDisconnected. As a broadcast receiver it also checks
 * the active network itself. Both paths first hand a task that refreshes network type and host to
 * EventTracker.track.
 */
package app.cyvevik.crash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.logging4.BasicInfoManager
import app.cyvevik.common.NeloLocalData
import app.cyvevik.util.Logger2
import app.cyvevik.event.EventTracker

object NetworkChangeReceiver : BroadcastReceiver() {
    interface NetworkListener {
        fun onNetworkChanged()

        // Listeners take no action on a lost connection unless they override this
        fun onDisconnected() {}
    }

    /**
     * Callers add and remove listeners directly on this list. Notifying iterates over an array
     * copy, so a listener can unregister itself during a callback without breaking the loop.
     */
    val listeners: ArrayList<NetworkListener> = ArrayList()

    /**
     * The first broadcast only runs the refresh task and does not notify listeners.
     */
    private var skipFirst = true

    /**
     * Any failure, such as a missing context, is logged and leaves the default-network callback
     * unregistered.
     */
    init {
        try {
            var context = app.logger.AppLogger.context
            var networkStateCallback = NetworkStateCallback()
            var connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerDefaultNetworkCallback(networkStateCallback)
        } catch (e: Exception) {
            Logger2.logError(NeloLocalData.getInnerLogger(), "NetworkChangeReceiver, init error")
        }
    }

    fun notifyConnected() {
        if (listeners.size > 0) {
            for (listener in listeners.toTypedArray()) {
                listener.onNetworkChanged()
            }
        }
    }

    fun notifyDisconnected() {
        if (listeners.size > 0) {
            for (listener in listeners.toTypedArray()) {
                listener.onDisconnected()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            EventTracker.track(NetworkConnectedTask)
            if (skipFirst) {
                skipFirst = false;
                return;
            }
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null network info counts as disconnected.
            val networkInfo = connMgr.activeNetworkInfo
            if (networkInfo?.isConnected == true) {
                Logger2.logInfo(NeloLocalData.getInnerLogger(), "NetworkChangeReceiver onReceive: connected")
                notifyConnected()
            } else {
                Logger2.logInfo(NeloLocalData.getInnerLogger(), "NetworkChangeReceiver onReceive: disconnected")
                notifyDisconnected()
            }
        } catch (e: Exception) {
            Logger2.logError(NeloLocalData.getInnerLogger(), "NetworkChangeReceiver, onReceive error")
        }
    }

    private object NetworkConnectedTask: Runnable {
        override fun run() {
            BasicInfoManager.updateNetworkType()
            BasicInfoManager.updateNetworkHost()
        }
    }
}
