/*
 * Gates log calls by level before they reach the inherited sink: with verbose off, only records
 * whose LogLevel priority is at least ERROR's are written, and this override skips the base
 * class's local-attribute filtering.
 */
package app.cyvevik.util

import app.logging5.LogSink
import com.naver.nelo.sdk.android.LogLevel

class FilterLogger
constructor(handler: LogSink) : Logger2(handler) {

    // When false, only ERROR and above are forwarded to the handler
    @JvmField
    var verbose: Boolean = false

    override fun handleLog(
        level: LogLevel, s: String?, throwable: Throwable?, localAttributes: Map<String, Any?>, timestamp: Long?
    ) {
        if (verbose || level.priority >= LogLevel.ERROR.priority) {
            handler.write(
                level,
                s,
                throwable,
                emptyMap(),
                timestamp
            )
        }
    }

}
