package janus.base

import kotlinx.coroutines.CancellableContinuation
import logging.LoggerFactory
import org.json.JSONObject
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * One Janus request: its JSON, and the handling of the answers that carry its transaction. A plugin
 * sends it with its own name before transactionId and waits for the result that onResponse gives.
 */
abstract class JanusRequest<T> {
    val transactionId: String = UUID.randomUUID().toString()

    protected val logger = LoggerFactory.getLogger("JanusRequest")

    /** The waiting caller, resumed once by onResponse with the result or with a failure. */
    protected var continuation: Continuation<T>? = null
        private set

    abstract fun toJson(): JSONObject

    abstract fun onResponse(response: JSONObject)

    /**
     * The caller waits for a Result: a value or an exception that onResponse gives reaches it as
     * success or failure. Only the first of them does; a caller that stopped waiting gets none.
     */
    fun setContinuation(result: CancellableContinuation<Result<T>>) {
        continuation = Continuation(result.context) { outcome ->
            if (result.isActive) result.resume(outcome)
        }
    }

    fun handleResponse(response: JSONObject) = onResponse(response)
}
