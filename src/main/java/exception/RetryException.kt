package exception

/**
 * Thrown by a RetryPolicy once no retry is left.
 */
class RetryException(message: String) : Exception(message)
