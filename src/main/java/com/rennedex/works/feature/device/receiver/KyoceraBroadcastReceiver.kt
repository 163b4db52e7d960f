/*
 * Turns Kyocera push-to-talk button broadcasts into press and release actions on the device
 * direct-key event bus. onReceive filters by intent action, reads the KeyEvent extra, and maps key
 * down to PRESS and key up to RELEASE. Each mapped action is handed to the bus inside a coroutine
 * launched on the main thread.
 */
package com.rennedex.works.feature.device.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.KeyEvent
import com.rennedex.works.feature.device.direct.DirectKeyAction
import device.directkey.DeviceDirectKeyEventBus
import compat.getParcelableKeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class KyoceraBroadcastReceiver: BroadcastReceiver() {

    /**
     * The SupervisorJob keeps one failed emission from cancelling the scope, so later broadcasts
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.let { intent ->
            val action = intent.action ?: return
            // Both action strings are accepted; any other action returns before the extra is read.
            val isPTTKeyAction = action == ACTION_PTT_KEY || action == ANDROID_ACTION_PTT_KEY
            if (!isPTTKeyAction) return

            // From API 33 the extra is read through the compat helper. Older releases use the
            // untyped deprecated getter and a safe cast, so an extra that is not a KeyEvent yields
            // null.
            val actionKeyEvent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableKeyEvent()?.action
            } else {
                @Suppress("DEPRECATION")
                (intent.getParcelableExtra<Parcelable>(KEY_EVENT) as? KeyEvent)?.action
            }
            // A missing event or any other key action is ignored. The bus is Java: its emitAction
            // takes the caller's continuation as its last argument.
            when (actionKeyEvent) {
                KeyEvent.ACTION_DOWN -> { scope.launch { suspendCoroutineUninterceptedOrReturn<Unit> { DeviceDirectKeyEventBus.emitAction(DirectKeyAction.PRESS, it) } } }
                KeyEvent.ACTION_UP -> { scope.launch { suspendCoroutineUninterceptedOrReturn<Unit> { DeviceDirectKeyEventBus.emitAction(DirectKeyAction.RELEASE, it) } } }
            }
        }
    }

    companion object {
        const val ACTION_PTT_KEY = "com.kyocera.intent.action.PTT_BUTTON"
        const val ANDROID_ACTION_PTT_KEY = "com.kyocera.android.intent.action.PTT_BUTTON"

        private const val KEY_EVENT = "android.intent.extra.KEY_EVENT"
    }
}
