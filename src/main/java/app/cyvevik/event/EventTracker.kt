package app.cyvevik.event

import app.cyvevik.common.NeloLocalData
import logging.logWarn
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The SDK's one worker thread: listeners (set-up steps) and tracked tasks (building log records)
 * run there one at a time, in the order they were handed in.
 */
object EventTracker {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "LogSdk.EventTracker").apply { isDaemon = true }
    }

    fun addListener(listener: Runnable) = track(listener)

    fun addTrackEventTask(task: Runnable) = track(task)

    fun track(task: Runnable) {
        executor.execute {
            try {
                task.run()
            } catch (t: Throwable) {
                NeloLocalData.getInnerLogger().logWarn("EventTracker, task error", t)
            }
        }
    }
}
