package app.spp

import android.bluetooth.BluetoothDevice
import android.content.Context
import kotlinx.coroutines.launch
import ptt.device.DefaultDeviceActionListener
import ptt.device.DeviceActionListener

internal class SppDeviceAina(
	context: Context,
	deviceActionListener: DefaultDeviceActionListener
) : SppDeviceBase(context) {

	private val deviceActionListener: DeviceActionListener = deviceActionListener

	companion object {
		private const val AINA_DEVICE_PREFIX = "APTT"
		private const val AINA_COMMAND_ACTION_PUSH = "P"
		private const val AINA_COMMAND_ACTION_RELEASE = "R"
	}

	/**
	 * Matching is by prefix only, so any value beginning with "APTT" is accepted.
	 */
	override fun acceptsAddress(address: String) =
		address.startsWith(AINA_DEVICE_PREFIX)

	override fun connectHeadset(bluetoothDevice: BluetoothDevice) =
		start(bluetoothDevice)

	override fun onDataReceived(byteArray: ByteArray, size: Int) {
		// Decoded before the launch, as the reader reuses byteArray for its next read. Trim drops
		// whitespace, so "P\r\n" starts talk; "PR" arriving in one read matches neither command and
		// is ignored.
		val data = String(byteArray, 0, size, Charsets.UTF_8).trim()
		deviceScope.launch(exceptionHandler) {
			when (data) {
				AINA_COMMAND_ACTION_PUSH -> {
					deviceActionListener.onPressed()
				}
				AINA_COMMAND_ACTION_RELEASE -> {
					deviceActionListener.onReleased()
				}
			}
		}
	}

}
