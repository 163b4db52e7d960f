package app.spp

import android.bluetooth.BluetoothDevice
import android.content.Context
import kotlinx.coroutines.launch
import ptt.device.DefaultDeviceActionListener
import ptt.device.DeviceActionListener

class SppDeviceScp960Plus(
    context: Context,
    deviceActionListener: DefaultDeviceActionListener,
) : SppDeviceBase(context) {
    private val deviceActionListener: DeviceActionListener = deviceActionListener

    companion object {
        private const val SCP960_COMMAND_ACTION_PUSH = "P"
        private const val SCP960_COMMAND_ACTION_RELEASE = "R"
        private const val SCP960_PLUS_DEVICE_PREFIX = "SCP"
    }

    override fun acceptsAddress(address: String): Boolean {
        return address.startsWith(SCP960_PLUS_DEVICE_PREFIX)
    }

    override fun onDataReceived(byteArray: ByteArray, size: Int) {
        // The whole read is decoded as one command, before the launch, as the reader reuses
        // byteArray for its next read. trim drops surrounding whitespace such as a trailing newline.
        val command = String(byteArray, 0, size, Charsets.UTF_8).trim()
        deviceScope.launch {
            // Only an exact "P" or "R" acts. Anything else, including both letters in one read,
            // does nothing.
            when (command) {
                SCP960_COMMAND_ACTION_PUSH -> {
                    deviceActionListener.onPressed()
                }

                SCP960_COMMAND_ACTION_RELEASE -> {
                    deviceActionListener.onReleased()
                }
            }
        }
    }

    override fun connectHeadset(bluetoothDevice: BluetoothDevice) {
        start(bluetoothDevice)
    }
}
