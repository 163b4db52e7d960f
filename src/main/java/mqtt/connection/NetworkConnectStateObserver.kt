/*
 * Collects the network connect-state flow into a NetworkConnectStateCollector and suspends while
 * that collection runs.
 */
package mqtt.connection

class NetworkConnectStateObserver(private val initializer: MqttInitializer) {
    suspend fun observe() {
        val flow = initializer.networkConnectivityManager.observeConnectState()
        flow.collect(NetworkConnectStateCollector(initializer))
    }
}
