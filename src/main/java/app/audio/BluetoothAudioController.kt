package app.audio

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.DefaultLogConfig
import logging.Logger2
import logging.LoggerFactory

/** BluetoothDeviceManager's name for the handlers. */
typealias DeviceHandler = BluetoothAudioController

/**
 * The handler of one kind of Bluetooth accessory: it accepts a device by name, connects and
 * disconnects it, and routes the call audio through the headset (SCO) while it is in use.
 * Subclasses speak each accessory's own protocol; DefaultDeviceHandler only routes the audio.
 */
abstract class BluetoothAudioController(context: Context) {
    var bluetoothDevice: BluetoothDevice? = null

    val log: Logger2 = LoggerFactory.getLogger(javaClass, DefaultLogConfig)

    /** The accessory's events run on the main thread; one that fails cancels no other. */
    val deviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val exceptionHandler = CoroutineExceptionHandler { _, e -> log.e(e) { "device error : $e" } }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    abstract fun acceptsAddress(address: String): Boolean

    open fun connectHeadset(device: BluetoothDevice) {
        bluetoothDevice = device
        startDevice(device)
    }

    open fun disconnectHeadset() = stopDevice()

    open fun startDevice(device: BluetoothDevice) = startSco()

    open fun stopDevice() = stopSco()

    fun startSco() {
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
    }

    fun stopSco() {
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
    }
}

/** The handler of a device that no supported handler accepts: the call audio goes through it. */
class DefaultDeviceHandler(context: Context) : BluetoothAudioController(context) {
    override fun acceptsAddress(address: String) = true
}
