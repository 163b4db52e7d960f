/*
 * Maps single bytes read over a serial Bluetooth link to push-to-talk presses and releases, for
 * devices whose address starts with BN2. connectHeadset passes the device to the inherited start,
 * and onDataReceived scans each buffer it is given, sending events to the listener on deviceScope.
 */
package app.spp

import android.bluetooth.BluetoothDevice
import android.content.Context
import kotlinx.coroutines.launch
import ptt.device.DefaultDeviceActionListener
import ptt.device.DeviceActionListener

class SppDeviceBonxStick(
    context: Context,
    deviceActionListener: DefaultDeviceActionListener,
) : SppDeviceBase(context) {
    private val deviceActionListener: DeviceActionListener = deviceActionListener

    companion object {
        // Bonx Stick
        private const val SPP_DEVICE_BONX_STICK_PREFIX = "BN2"
    }

    /**
     * Matching is case-sensitive, so an address starting with bn2 is refused.
     */
    override fun acceptsAddress(address: String): Boolean = address.startsWith(SPP_DEVICE_BONX_STICK_PREFIX)

    override fun onDataReceived(byteArray: ByteArray, size: Int) {
        // Only the first size bytes count: with size 3, three bytes are scanned.
        byteArray.copyOfRange(0, size).forEach { receivedByte ->
            when (receivedByte) {
                // Each matching byte launches its own coroutine, so a read holding two 7s calls
                // onPressed twice. Other bytes are ignored.
                7.toByte() -> deviceScope.launch { deviceActionListener.onPressed() }
                8.toByte() -> deviceScope.launch { deviceActionListener.onReleased() }
            }
        }
    }

    override fun connectHeadset(bluetoothDevice: BluetoothDevice) {
        start(bluetoothDevice)
    }
}
