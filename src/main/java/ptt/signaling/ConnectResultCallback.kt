/*
 * Bridges the listener's connect result into a suspended call by resuming its continuation with
 * the given flag.
 */
package ptt.signaling

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConnectResultCallback(private val continuation: Continuation<Boolean>) : (Boolean) -> Unit {

    override fun invoke(connected: Boolean) {
        continuation.resume(connected)
    }

}
