/*
 * Writes each entry to the platform log, clamping the priority and, when the app is debuggable,
 * adding the calling frame's method, file and line. A throwable is printed afterwards as a
 * separate entry with its stack trace. The entry is written under the given tag, or under a
 * default tag when none is given.
 */
package app.logging5

import android.util.Log
import app.logger.AppLogger
import com.naver.nelo.sdk.android.LogLevel

@Suppress("FunctionName")
class LogcatLogHandler(
    private val tag: String? = null
) : LogSink {

    override fun write(level: LogLevel, message: String, throwable: Throwable?, map: Map<String, Any>?, customTime: Long?) {
        try {
            val stack = if (AppLogger.isDebuggable) {
                // Frame 0 is this write call itself, so the calling classes to skip must be
                // registered through setIgnoredClassNames for a caller's frame to be found.
                Throwable().stackTrace.firstOrNull { it.className !in IGNORED_CLASS_NAMES }
            } else {
                null
            }

            val logTag = tag ?: "[NeloLog]"
            val logLevel = level.a()
            // Priorities above ASSERT are clamped to ASSERT
            val logLevelInt = if (logLevel <= Log.ASSERT) logLevel else Log.ASSERT

            // Messages of 4096 characters or more are printed without the location suffix, so a
            // 5000-character message goes out unchanged.
            if (message.length < 4096) {
                val stackInfo = stack?.let { "\t| at .${it.methodName}(${it.fileName}:${it.lineNumber})" } ?: ""
                Log.println(logLevelInt, logTag, "$message$stackInfo")
            } else {
                Log.println(logLevelInt, logTag, message)
            }

            throwable?.let {
                Log.println(logLevelInt, logTag, Log.getStackTraceString(it))
            }
        } catch (t: Throwable) {
            try {
                Log.w("[NeloIn]", "LogcatLogHandler error", t)
            } catch (ignored: Throwable) {
            }
        }
    }

    override fun format(key: String): String? {
        return null
    }

    companion object {
        /**
         * Each setIgnoredClassNames call replaces this array rather than adding to it.
         */
        private var IGNORED_CLASS_NAMES: Array<String> = emptyArray()

        @JvmStatic
        fun setIgnoredClassNames(vararg classNamesToIgnore: String) {
            IGNORED_CLASS_NAMES = arrayOf(*classNamesToIgnore)
        }
    }
}
