package retry

import exception.RetryException

/**
 * Paces the retries of one operation: the wait before the next try, and how many tries are left.
 */
interface RetryPolicy {
    fun nextDelayMillis(): Long

    /** Counts one retry; throws RetryException once the policy gives up. */
    @Throws(RetryException::class)
    fun onRetry()

    fun reset()
}
