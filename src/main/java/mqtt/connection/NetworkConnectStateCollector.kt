package mqtt.connection

import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager.NetworkConnectState
import kotlinx.coroutines.flow.FlowCollector

class NetworkConnectStateCollector(private val initializer: MqttInitializer) :
    FlowCollector<NetworkConnectState> {
    override suspend fun emit(state: NetworkConnectState) {
        // Starts a new collection that tracks the previous state on its own.
        val flow = initializer.networkConnectivityManager.observeConnectState()
        // This collect suspends inside emit, so the outer flow delivers nothing more until it
        // ends.
        flow.collect(NetworkStateCollector(initializer))
    }
}
