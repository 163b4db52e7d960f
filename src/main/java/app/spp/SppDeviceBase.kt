/*
 * Runs an RFCOMM serial link to a Bluetooth device and hands each read to subclasses through
 * onDataReceived. start creates the socket and registers a profile listener, and that listener's
 * connect callback calls connectSocket, which connects off the main thread and launches a reader
 * loop. A read failure rebuilds the socket through reconnect, while stop cancels the reader and
 * closes the socket.
 */
package app.spp

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import app.audio.BluetoothAudioController
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class SppDeviceBase(private val context: Context) :
	BluetoothAudioController(context) {

	private var bluetoothSocket: BluetoothSocket? = null

	private var readJob: Job? = null

	abstract fun onDataReceived(byteArray: ByteArray, size: Int)

	companion object {
		val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")
	}

	/**
	 * Closes the current socket, then builds and connects a new one for the device last passed to
	 * start. With no device set, only the close happens.
	 */
	private fun reconnect() {
		log.e { "reconnectBluetoothSocket" }
		closeSocket()

		bluetoothDevice?.let {
			bluetoothSocket = createSocket(it)
			connectSocket()
		}
	}

	val adapter: BluetoothAdapter =
		context.getSystemService(BluetoothManager::class.java).adapter

	fun registerProfileListener() {
		log.e { "registerBTServiceListener" }
		adapter.getProfileProxy(context, ProfileServiceListener(this), BluetoothProfile.HEADSET)
	}

	fun closeSocket() {
		bluetoothSocket?.inputStream?.close()
		bluetoothSocket?.outputStream?.close()
		bluetoothSocket?.close()
		bluetoothSocket = null
	}

	fun start(bluetoothDevice: BluetoothDevice) {
		// Kept so that reconnect can rebuild the socket later.
		this.bluetoothDevice = bluetoothDevice
		try {
			bluetoothSocket = createSocket(bluetoothDevice)
			// The socket is connected later, from the profile listener's connect callback.
			registerProfileListener()
		} catch (e: IOException) {
			log.d(e) { "SppDevice startSppDevice Exception $e" }
			closeSocket()
		} catch (e: SecurityException) {
			log.d(e) { "SppDevice startSppDevice SecurityException $e" }
		}
	}

	fun stop() {
		try {
			readJob?.cancel()
			closeSocket()

		} catch (e: IOException) {
			log.d(e) { "SppDevice stopSppDevice" }
		}
	}

	override fun disconnectHeadset() {
		stop()
	}

	fun connectSocket() {
		bluetoothSocket?.let { socket ->
			if (socket.isConnected) {
				return
			}
			deviceScope.launch(Dispatchers.IO) {
			try {
				socket.connect()
				// Re-reads the field, so if closeSocket cleared it during connect, no reader
				// starts.
				val connectedSocket = bluetoothSocket ?: return@launch
				readJob = deviceScope.launch {
					val instream = connectedSocket.inputStream
					// Every read reuses this 1024-byte buffer, so onDataReceived must copy what it
					// needs before it returns.
					val buffer = ByteArray(1024)
					var read: Int
					while (true) {
						try {
							if (connectedSocket.isConnected) {
								read = withContext(Dispatchers.IO) {
									instream.read(buffer)
								}
								onDataReceived(buffer, read)
							} else {
								break
							}
						} catch (e: SecurityException) {
							// A SecurityException doesn't end the loop, and the next pass reads
							// again.
							log.d(e) { "SppDevice readDataFromSppDevice SecurityException $e" }
						} catch (e: IOException) {
							// read failed: wait, then rebuild the socket and stop this reader
							log.d(e) { "SppDevice readDataFromSppDevice IOException $e" }
							delay(5000)
							reconnect()
							// On success, reconnect starts a new reader, so this loop has to end.
							break
						}
					}
				}
			} catch (e: IOException) {
				log.d(e) { "SppDevice connectBluetoothSocket IOException $e" }
			}
			}
		}
	}

	fun createSocket(bluetoothDevice: BluetoothDevice): BluetoothSocket {
		// prefer an insecure RFCOMM socket, fall back to the secure one
		return try {
			// The method is looked up by reflection, and any failure there, including a missing
			// method, falls through to the secure socket.
			bluetoothDevice::class.java.getMethod(
				"createInsecureRfcommSocketToServiceRecord",
				UUID::class.java
			)
				.invoke(bluetoothDevice, SPP_UUID) as BluetoothSocket
		} catch (e: Exception) {
			log.d(e) { "Could not create Insecure RFComm Connection" }
			bluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID)
		}
	}
}
