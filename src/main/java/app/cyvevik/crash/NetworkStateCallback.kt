/*
 * Forwards default-network events to NetworkChangeReceiver. A capability change that includes
 * internet access counts as connected, and a lost network counts as disconnected. Each callback
 * first hands a task that refreshes network type and host to EventTracker.track. Any exception is
 * logged and not rethrown.
 */
package app.cyvevik.crash

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.logging4.BasicInfoManager
import app.cyvevik.common.NeloLocalData
import app.cyvevik.util.Logger2
import app.cyvevik.event.EventTracker

@SuppressLint("NewApi")
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    override fun onCapabilitiesChanged(network: Network, nc: NetworkCapabilities) {
        try {
            EventTracker.track(CapabilityRefreshTask)
            // Capability changes without internet access notify no one. Listeners can hear
            // connected several times for one network as its capabilities change.
            if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                Logger2.logInfo(NeloLocalData.getInnerLogger(), "NetworkChangeReceiver onCapabilitiesChanged: connected")
                // network available
                NetworkChangeReceiver.notifyConnected()
            }
        } catch (e: Exception) {
            Logger2.logError(NeloLocalData.getInnerLogger(), "NetworkCallback onCapabilitiesChanged, error")
        }
    }

    override fun onLost(network: Network) {
        try {
            EventTracker.track(LostRefreshTask)
            Logger2.logInfo(NeloLocalData.getInnerLogger(), "NetworkChangeReceiver onLost: disconnected")
            NetworkChangeReceiver.notifyDisconnected()
        } catch (e: Exception) {
            Logger2.logError(NeloLocalData.getInnerLogger(), "NetworkCallback onLost, error")
        }
    }


    /**
     * This task and LostRefreshTask run the same two updates.
     */
    private object CapabilityRefreshTask: Runnable {
        override fun run() {
            BasicInfoManager.updateNetworkType()
            BasicInfoManager.updateNetworkHost()
        }
    }

    private object LostRefreshTask: Runnable {
        override fun run() {
            BasicInfoManager.updateNetworkType()
            BasicInfoManager.updateNetworkHost()
        }
    }
}
