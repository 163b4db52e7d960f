package ptt.peer

import navercloud.webrtc.SdpObserver
import navercloud.webrtc.SessionDescription
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Turns a create-description callback into a coroutine result: the description created, or a
 * RuntimeException carrying the error text. Set callbacks leave the continuation untouched.
 */
internal class DeviceHandler(
    private val continuation: Continuation<Result<SessionDescription>>,
) : SdpObserver {
    override fun onCreateSuccess(description: SessionDescription?) {
        continuation.resume(
            description?.let { Result.success(it) } ?: Result.failure(RuntimeException("No description created")),
        )
    }

    override fun onCreateFailure(error: String?) {
        continuation.resume(Result.failure(RuntimeException(error)))
    }

    override fun onSetSuccess() {
    }

    override fun onSetFailure(error: String?) {
    }
}
