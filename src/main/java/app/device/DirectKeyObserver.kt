package app.device

import com.rennedex.works.feature.device.DeviceService
import com.rennedex.works.feature.device.direct.DirectKeyAction
import device.directkey.DeviceDirectKeyEventBus
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Observes direct key button event.
 */
suspend fun observeDirectKeyButtonEvent(deviceService: DeviceService) {
    // Each press or release launches on deviceService.scope, so the subscriber returns without
    // waiting for the listener. Other actions are ignored. The bus is Java: its subscribe takes the
    // caller's continuation as its last argument.
    suspendCoroutineUninterceptedOrReturn<Unit> { frame ->
        DeviceDirectKeyEventBus.subscribe({
            when (it) {
                DirectKeyAction.PRESS -> {
                    deviceService.scope.launch {
                        deviceService.deviceActionListener.onPressed()
                    }
                }

                DirectKeyAction.RELEASE -> {
                    deviceService.scope.launch {
                        deviceService.deviceActionListener.onReleased()
                    }
                }

                else -> Unit
            }
        }, frame)
    }
}
