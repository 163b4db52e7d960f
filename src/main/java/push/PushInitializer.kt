package push

import app.push.device.DeviceController

/**
 * Starts push for the signed-in user through the device controller.
 */
class PushInitializer(private val deviceController: DeviceController) {
    fun initialize() {
        deviceController.register()
    }
}
