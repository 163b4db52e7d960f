package anr

/**
 * Posted to the watched thread: running it tells the watchdog that the thread answered.
 */
class TickRunnable(private val watchDog: AnrWatchDog) : Runnable {
    override fun run() {
        watchDog.tick.set(0L)
    }
}
