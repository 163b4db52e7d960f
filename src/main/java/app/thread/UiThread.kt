package app.thread

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread, later in its queue: the web page's script calls arrive on the
 * WebView's bridge thread.
 */
object UiThread {
    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
