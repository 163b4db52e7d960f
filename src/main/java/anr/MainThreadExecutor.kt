/*
 * Posts tick runnables to the main looper's queue and exposes that looper's thread for capturing
 * stacks.
 */
package anr

import android.os.Handler
import android.os.Looper

class MainThreadExecutor : TaskExecutor {

    // Main 에서 작업을 처리하기 위한 핸들러
    private val handler = Handler(Looper.getMainLooper())

    override val thread: Thread
        get() = handler.looper.thread

    override fun post(runnable: TickRunnable) {
        handler.post(runnable)
    }

}
