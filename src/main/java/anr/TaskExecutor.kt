package anr

/**
 * Runs the watchdog's ticker on the watched thread.
 */
interface TaskExecutor {
    val thread: Thread

    fun post(runnable: TickRunnable)
}
