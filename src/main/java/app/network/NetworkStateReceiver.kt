/*
 * Keeps a connected or disconnected state flow in step with the device's network. The first value
 * comes from NetworkUtil when the receiver is built. Each connectivity, Wi-Fi state or airplane
 * mode broadcast makes onReceive check it again. Updates arrive only after register is called;
 * register calls unregister first, so calling it again does not register the receiver twice.
 * Readers get the state through getNetworkStateFlowWithTimeout, which wraps the read-only view in
 * withTimeInterval.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.rennedex.works.core.commonui.network.UiNetworkState
import flowutil.withTimeInterval
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import logging.LoggerFactory
import useragent.NetworkUtil

/**
 * 단말의 네트워크 연결 상태 관리자 기능을 제공한다.
 *
 * @property context 상태 체크를 위한 Context.
 */
public class NetworkStateReceiver(private val context: Context) : BroadcastReceiver() {

    /**
     * 네트워크 상태값.
     */
    private val _networkStateFlow: MutableStateFlow<UiNetworkState> = MutableStateFlow(
        if (NetworkUtil.isNetworkConnected(context = context)) UiNetworkState.STATE_CONNECTED else UiNetworkState.STATE_DISCONNECTED,
    )
    /**
     * Read-only view; the only way out of the class is through getNetworkStateFlowWithTimeout.
     */
    private val networkStateFlow: StateFlow<UiNetworkState> = _networkStateFlow.asStateFlow()

    /**
     * 네트워크 체크 이벤트 리시버를 활성화한다.
     */
    public fun register() {
        unregister()
        // The registerReceiver overload that takes a flag exists from API 33. Here the flag marks
        // the receiver as exported, so broadcasts sent by other apps can reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(
                this,
                IntentFilter().apply {
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                },
                Context.RECEIVER_EXPORTED,
            )
        } else {
            context.registerReceiver(
                this,
                IntentFilter().apply {
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                },
            )
        }
    }

    /**
     * 네트워크 변화 이벤트 수신을 중단하고, 리소스를 해제.
     */
    public fun unregister() {
        try {
            context.unregisterReceiver(this)
        } catch (error: IllegalArgumentException) {
            log.error(error) { "UiNetworkStateProvider:deactivate error" }
        }
    }

    /**
     * 연결 체크를 수행한다.
     *
     * @return [UiNetworkState] 값을 내보내는 [Flow].
     */
    public fun getNetworkStateFlowWithTimeout(): Flow<UiNetworkState> = networkStateFlow.withTimeInterval(timeInterval = 5L)

    /**
     * Network 연결 이벤트를 수신한다.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Checks with the context passed in with the broadcast. StateFlow drops a value equal to
        // the current one, so repeated broadcasts with no change in connection do not emit again.
        _networkStateFlow.value = if (NetworkUtil.isNetworkConnected(context = context)) UiNetworkState.STATE_CONNECTED else UiNetworkState.STATE_DISCONNECTED
    }

    public companion object {
        private val log: Logger = LoggerFactory.getLogger("Common Core UI")
    }
}
