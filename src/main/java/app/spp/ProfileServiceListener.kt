/*
 * On connect it starts SCO and then connects the owner's socket; on disconnect it stops SCO and
 * logs the profile.
 */
package app.spp

import android.bluetooth.BluetoothProfile

internal class ProfileServiceListener(private val owner: SppDeviceBase) :
	BluetoothProfile.ServiceListener {

	override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
		owner.startSco()
		owner.connectSocket()
	}

	override fun onServiceDisconnected(profile: Int) {
		owner.stopSco()
		owner.log.d { "SppDevice onServiceDisconnected profile $profile" }
	}
}
