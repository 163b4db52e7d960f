package app.device

import com.rennedex.works.feature.device.DeviceService
import com.rennedex.works.feature.device.direct.DirectKeyAction
import device.directkey.DeviceDirectKeyEventBus
import kotlinx.coroutines.launch

/**
 * Observes direct key button event.
 */
suspend fun observeDirectKeyButtonEvent(deviceService: DeviceService) {
    // Each press or release launches on deviceService.scope, so the subscriber returns without
    // waiting for the listener. Other actions are ignored.
    DeviceDirectKeyEventBus.subscribe {
        when (it) {
            DirectKeyAction.PRESS -> {
                deviceService.scope.launch {
                    deviceService.deviceActionListener.onPress()
                }
            }

            DirectKeyAction.RELEASE -> {
                deviceService.scope.launch {
                    deviceService.deviceActionListener.onRelease()
                }
            }

            else -> Unit
        }
    }
}
