package retry

import exception.RetryException

/**
 * Exponential backoff: the wait doubles with each retry, from [initialDelayMillis] up to
 * [maxDelayMillis], and [maxRetries] retries are allowed until reset.
 */
class DefaultRetryPolicy(
    private val initialDelayMillis: Long = 1_000L,
    private val maxDelayMillis: Long = 60_000L,
    private val maxRetries: Int = 10,
) : RetryPolicy {
    private var retryCount = 0

    override fun nextDelayMillis(): Long =
        (initialDelayMillis shl retryCount.coerceAtMost(16)).coerceAtMost(maxDelayMillis)

    override fun onRetry() {
        if (retryCount >= maxRetries) {
            throw RetryException("gave up after $retryCount retries")
        }
        retryCount++
    }

    override fun reset() {
        retryCount = 0
    }
}
