/*
 * Same bridge as the connect one, used by reconnect: each call resumes the waiting continuation
 * with the flag.
 */
package ptt.signaling

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ReconnectResultCallback(private val continuation: Continuation<Boolean>) :
    (Boolean) -> Unit {

    override fun invoke(connected: Boolean) {
        continuation.resume(connected)
    }
}
