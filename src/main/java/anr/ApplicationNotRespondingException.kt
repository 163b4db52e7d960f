/*
 * Carries the given thread's stack trace, taken when it is built, as its own.
 */
package anr

class ApplicationNotRespondingException(
    private val thread: Thread
) : RuntimeException("Application Not Responding") {
    init {
        stackTrace = thread.stackTrace
    }

    companion object
}
