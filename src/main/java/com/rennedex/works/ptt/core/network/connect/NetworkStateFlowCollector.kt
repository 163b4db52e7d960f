/*
 * Turns the platform's default-network callbacks into connection states sent through a producer
 * scope. collect registers one callback that sends CONNECTED when a default network becomes
 * available and DISCONNECTED when it is lost. It then suspends until the scope closes, and then
 * unregisters the same callback. If getConnectivityManager gives null, nothing is registered and
 * nothing is sent, but collect still suspends until the scope closes.
 */
package com.rennedex.works.ptt.core.network.connect

import android.net.ConnectivityManager
import android.net.Network
import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager.NetworkConnectState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NetworkStateFlowCollector(private val connectivityManager: NetworkConnectivityManager) {

    suspend fun collect(scope: ProducerScope<NetworkConnectState>) {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // trySend does not suspend inside the platform callback; if the channel is closed
                // or full, this state is dropped rather than waited on.
                scope.trySend(NetworkConnectState.CONNECTED)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                scope.trySend(NetworkConnectState.DISCONNECTED)
            }
        }

        connectivityManager.getConnectivityManager()?.registerDefaultNetworkCallback(networkCallback)

        scope.awaitClose {
            connectivityManager.getConnectivityManager()?.unregisterNetworkCallback(networkCallback)
        }
    }
}
