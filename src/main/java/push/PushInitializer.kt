package push

import app.push.device.DeviceController

/**
 * Starts push for the signed-in user through the device controller.
 */
class PushInitializer(private val deviceController: DeviceController) {
    /** The previous user's device registration is expired before the accounts change. */
    fun initialize() {
        deviceController.expire()
    }

    fun start() {
        deviceController.register()
    }
}
