/*
 * Starts and stops an MQTT session for one user. connect cancels any earlier observer, starts one
 * that reconnects after network outages, stores the user info and then connects; disconnect stops
 * the manager, wipes its state and ends the observer.
 */
package mqtt.connection

import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MqttInitializer(
    val mqttManager: MqttManager,
    val networkConnectivityManager: NetworkConnectivityManager,
) {
    private var observeJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Default)

    fun disconnect() {
        mqttManager.disconnect()
        mqttManager.clearUserInfo()
        mqttManager.resetAll()
        observeJob?.cancel()
    }

    fun connect(userNo: Long, userId: String?, cookies: String?) {
        observeJob?.cancel()
        observeJob = scope.launch { NetworkConnectStateObserver(this@MqttInitializer).observe() }
        // Must come before connect, which returns early while no user number is stored.
        mqttManager.setUserInfo(userNo, userId, cookies)
        mqttManager.connect()
    }
}
