package com.rennedex.works.ptt.core.network.connect

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Watches the default network and reports each change as a [NetworkConnectState].
 */
class NetworkConnectivityManager(private val context: Context) {

    enum class NetworkConnectState {
        CONNECTED,
        DISCONNECTED,
    }

    fun getConnectivityManager(): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Every collector registers its own callback, which is dropped when it stops collecting.
     */
    fun observeConnectState(): Flow<NetworkConnectState> = callbackFlow {
        NetworkStateFlowCollector(this@NetworkConnectivityManager).collect(this)
    }
}
