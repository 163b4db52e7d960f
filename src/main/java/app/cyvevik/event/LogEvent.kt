package app.cyvevik.event

import app.cyvevik.crash.NeloMessages
import app.logging4.LogRecordFactory
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.log.LogType

/**
 * One log written through a SessionLogHandler: run on EventTracker's thread, it builds the NORMAL
 * record and hands it to NeloMessages.
 */
class LogEvent(
    private val loggerName: String,
    private val attributes: Map<String, Any>,
    private val removedKeys: Set<String>,
    private val timestamp: Long?,
    private val properties: Map<String, Any>?,
    private val level: LogLevel,
    private val message: String,
    private val throwable: Throwable?
) : Runnable {
    override fun run() {
        val record = LogRecordFactory.createLogRecord(
            loggerName, LogType.NORMAL, attributes, removedKeys, timestamp,
            properties ?: emptyMap(), level, message, throwable
        )
        NeloMessages.enqueueEvent(record)
    }
}
