package executor

import android.os.Handler
import android.os.Looper

/** Runs a permission task's outcome on the main thread: at once when called there, else posted to it. */
object TaskExecutor {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun execute(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) task() else mainHandler.post(task)
    }
}
