/*
 * Watches network state changes and calls MqttManager.connect only on a DISCONNECTED to CONNECTED
 * transition. The last state is kept per collector instance and starts null, so the first emission
 * never triggers a connect.
 */
package mqtt.connection

import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager.NetworkConnectState
import kotlinx.coroutines.flow.FlowCollector

class NetworkStateCollector(private val mqttInitializer: MqttInitializer) :
    FlowCollector<NetworkConnectState> {
    private var lastState: NetworkConnectState? = null

    override suspend fun emit(state: NetworkConnectState) {
        val prev = this.lastState
        // Reconnect when the network comes back after a disconnect.
        if (prev == NetworkConnectState.DISCONNECTED && state == NetworkConnectState.CONNECTED) {
            mqttInitializer.mqttManager.connect()
        }
        this.lastState = state
    }
}
