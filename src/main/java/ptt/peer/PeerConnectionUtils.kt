/*
 * Turns the callback-based ICE candidate add into a suspend call that returns a Result, failing
 * with a RuntimeException that carries the library's error text, which may be null.
 */
package ptt.peer

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import navercloud.webrtc.AddIceObserver
import navercloud.webrtc.IceCandidate
import navercloud.webrtc.PeerConnection

suspend fun PeerConnection.addRtcIceCandidate(candidate: IceCandidate): Result<Unit> {
    return suspendCoroutine {
        val observer = object : AddIceObserver {
            override fun onAddFailure(error: String?) {
                it.resume(Result.failure(RuntimeException(error)))
            }

            override fun onAddSuccess() {
                it.resume(Result.success(Unit))
            }
        }
        // The coroutine stays suspended until either observer callback resumes it.
        addIceCandidate(candidate, observer)
    }
}
