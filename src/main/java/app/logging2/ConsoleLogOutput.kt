/*
 * Forwards log entries to Android's Logcat. Each LogLevel maps to the matching Log method, with
 * FATAL going to wtf and TRACE to verbose. The output is always enabled and is known by a fixed
 * name.
 */
package app.logging2

import android.util.Log
import app.logging.LogOutput
import com.belmevik.one.logger.LogLevel

class ConsoleLogOutput : LogOutput {
    override val isEnabled = true

    override fun log(logLevel: LogLevel, logTag: String, throwable: Throwable?, msg: String?) {
        // With a throwable, the overload that takes it is used, and the early return keeps the
        // entry from being logged a second time without it.
        throwable?.run {
            when (logLevel) {
                LogLevel.FATAL -> Log.wtf(logTag, msg, throwable)
                LogLevel.ERROR -> Log.e(logTag, msg, throwable)
                LogLevel.WARN -> Log.w(logTag, msg, throwable)
                LogLevel.INFO -> Log.i(logTag, msg, throwable)
                LogLevel.DEBUG -> Log.d(logTag, msg, throwable)
                LogLevel.TRACE -> Log.v(logTag, msg, throwable)
            }
            return
        }

        when (logLevel) {
            LogLevel.FATAL -> Log.wtf(logTag, msg)
            LogLevel.ERROR -> Log.e(logTag, msg)
            LogLevel.WARN -> Log.w(logTag, msg)
            LogLevel.INFO -> Log.i(logTag, msg)
            LogLevel.DEBUG -> Log.d(logTag, msg)
            LogLevel.TRACE -> Log.v(logTag, msg)
        }
    }

    override val name: String = DEFAULT_LOG_OUTPUT_STREAM_NAME

    companion object {
        const val DEFAULT_LOG_OUTPUT_STREAM_NAME: String = "DEFAULT_LOG_OUTPUT_STREAM_NAME_CONSOLE"
    }
}
