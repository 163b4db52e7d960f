/*
 * Adapts the shared headset's callbacks to push-to-talk actions. startDevice() and stopDevice()
 * route to the base class's connect() and disconnect(), and acceptsAddress() selects devices by a
 * fixed prefix. Once the headset reports ready, SDK mode is turned on. Button-down and button-up
 * are then forwarded to the action listener as onPressed() and onReleased(). Each is launched as a
 * coroutine in deviceScope with exceptionHandler rather than called directly from the callback.
 * All other callbacks only log.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import kotlinx.coroutines.launch
import ptt.device.DefaultDeviceActionListener
import ptt.device.DeviceActionListener

class BPDeviceJabra(private val context: Context, deviceActionListener: DefaultDeviceActionListener
) : AbstractBluetoothDevice(context) {

    /**
     * Stored under the DeviceActionListener type, so only that interface's onPressed() and
     * onReleased() are used here.
     */
    private val deviceActionListener: DeviceActionListener = deviceActionListener

    companion object {
        private const val JABRA_DEVICE_PRFIX = "Jabra Perform 45"
    }


    override fun onReady() {
        val appName = context.getString(R.string.app_name)

        val mBluetoothBPDevice = getBluetoothBPDevice()
        mBluetoothBPDevice?.enableSDKMode()

        log.e {
            val sdkModeEnabled = getBluetoothBPDevice()?.sdkModeEnabled()
            val configuredAppName = getBluetoothBPDevice()?.appName()
            // A null app key is logged as an empty string rather than "null".
            val appKey = getBluetoothBPDevice()?.appKey() ?: ""

            "BPJabra onConnect : $appName $sdkModeEnabled $configuredAppName $appKey"
        }

    }

    override fun onCallState(progress: Int) {
        log.e { "BPJabra onConnectProgress $progress" }

    }

    override fun onMute(reasonCode: Int) {
        log.e { "BPJabra onModeUpdateFailure $reasonCode" }
    }

    override fun onTimeout(buttonId: Int) {
        log.e { "BPJabra onDoubleTap" }
    }

    override fun onEvent(buttonId: Int) {
        log.e { "BPJabra onTap" }
    }

    override fun onProfile(buttonId: Int) {
        log.e { "BPJabra onLongPress" }
    }

    override fun onStreamStop() {
        log.e { "BPJabra onEnterpriseValuesRead" }
    }

    override fun onAudioStart() {
        log.e { "BPJabra onValuesRead" }
    }


    override fun onHeadsetFound() {
        log.e { "BPJabra onModeUpdate" }
    }

    override fun onSignal(proximity: Int) {
        log.e { "BPJabra onProximityChange $proximity" }
    }

    override fun onButtonUp(buttonId: Int) {
        deviceScope.launch(exceptionHandler) {
            log.e { "BPJabra onReleased" }
            deviceActionListener.onReleased()
        }
    }

    override fun onButtonDown(buttonId: Int) {
        deviceScope.launch(exceptionHandler) {
            log.e { "BPJabra onButtonDown" }
            deviceActionListener.onPressed()
        }
    }

    override fun onDisconnect() {
        log.e { "BPJabra onDisconnect" }
    }

    override fun onError(reasonCode: Int) {
        log.warn { "BPJabra ConnectFailure $reasonCode" }
    }

    override fun acceptsAddress(address: String): Boolean {
        // This is a case-sensitive prefix test. A string equal to the constant, or the constant
        // followed by " 1", matches, while a lowercased copy does not.
        return address.startsWith(JABRA_DEVICE_PRFIX, ignoreCase = false)
    }

    override fun startDevice(device: BluetoothDevice) {
        log.e { "BPJabra startDevice" }
        connect()
    }

    override fun stopDevice() {
        log.e { "BPJabra stopDevice" }
        disconnect()
    }

}
