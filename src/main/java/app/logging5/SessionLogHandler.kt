/*
 * Keeps a logger's attribute state and turns log calls into tracked events or crash and ANR
 * records. attributesPre and attributesToAdd hold values and removedKeys hides keys, and every
 * method reads or changes them under the handler's own lock. Each outgoing record receives a fresh
 * merged snapshot of the attributes plus a copy of removedKeys. write also forwards to an optional
 * delegate sink, while handleCrash enqueues a crash record and then waits on a blocking flush.
 */
package app.logging5

import app.logging4.BasicInfoManager
import app.logging4.LogRecord
import app.logging4.LogRecordFactory
import app.cyvevik.common.NeloLocalData
import app.cyvevik.crash.NeloMessages
import app.cyvevik.event.EventTracker
import app.cyvevik.event.LogEvent
import logging.logWarn
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SessionMode
import com.naver.nelo.sdk.android.log.LogType
import java.util.concurrent.ConcurrentHashMap

@Suppress("FunctionName")
class SessionLogHandler(
    @JvmField val loggerName: String,
    private val logLevel: LogLevel,
    private val attributesPre: ConcurrentHashMap<String, Any>,
    internal val attributesToAdd: ConcurrentHashMap<String, Any>,
    private val removedKeys: MutableSet<String>,
    val sessionMode: SessionMode,
    private val delegate: LogSink?,
) : LogSink {

    /**
     * A null value is stored as the string "null". The key is overwritten in attributesPre only if
     * it is already there, is always written to attributesToAdd, and is taken out of removedKeys
     * so that format and later records show it again.
     */
    fun addAttribute(key: String, value: String?) {
        try {
            synchronized(this) {
                val newValue = value ?: "null"
                if (attributesPre.containsKey(key)) {
                    attributesPre.set(key, newValue)
                }
                attributesToAdd.set(key, newValue)
                removedKeys.remove(key)
            }
        } catch (t: Exception) {
            NeloLocalData.getInnerLogger().logWarn("addAttribute error", t)
        }
    }

    override fun format(key: String): String? {
        try {
            synchronized(this) {
                // Lookup order: the logLevel key yields the configured level, a removed key yields
                // null even when a value is still stored, then attributesPre is tried, then
                // attributesToAdd.
                if ("logLevel" == key) {
                    return logLevel.toString()
                }
                if (removedKeys.contains(key)) {
                    return null
                }
                if (attributesPre.containsKey(key)) {
                    return attributesPre[key].toString()
                }
                if (attributesToAdd.containsKey(key)) {
                    return attributesToAdd[key].toString()
                }
            }
            // Unknown keys fall through to BasicInfoManager, which is queried outside the lock.
            return BasicInfoManager.getAttribute(key)
        } catch (t: Exception) {
            NeloLocalData.getInnerLogger().logWarn("removeAttribute error", t)
            return null
        }
    }

    override fun write(level: LogLevel, message: String, throwable: Throwable?, map: Map<String, Any>?, customTime: Long?) {
        try {
            // The delegate gets every call before the level check, so it also sees entries that
            // this handler drops.
            delegate?.write(level, message, throwable, map, customTime)

            synchronized(this) {
                // When level.a() is smaller than the configured level's value, the entry is
                // dropped with a warning.
                if (level.a() < logLevel.a()) {
                    NeloLocalData.getInnerLogger().logWarn("The log's level is lower than the logger setting, ignored")
                    return
                }

                var msg = message
                // Over-long messages are cut, so 600,000 characters become the first 512,000.
                if (msg.length > 512_000) {
                    NeloLocalData.getInnerLogger().logWarn("The msg is too long, maximum supported length 512000, msg Length: ${msg.length}")
                    msg = msg.substring(0, 512_000)
                }

                // Copying here means later attribute changes don't alter an event that has already
                // been queued.
                var combinedMap = attributesToAdd.toMap().toMutableMap()
                // putAll after the copy lets attributesPre win: if a key holds "a" in
                // attributesToAdd and "b" in attributesPre, the event gets "b".
                combinedMap.putAll(attributesPre)
                val removedKeysCopy = removedKeys.toMutableSet()
                // SessionID is always read fresh from BasicInfoManager and overrides any attribute
                // with that name.
                combinedMap["SessionID"] = BasicInfoManager.getAttribute("SessionID").toString()

                val event = LogEvent(
                    loggerName,
                    combinedMap,
                    removedKeysCopy,
                    customTime,
                    map,
                    level,
                    msg,
                    throwable
                )

                EventTracker.track(event)
            }
        } catch (t: Throwable) {
            // A delegate failure lands here too, so the event is then not tracked, and the caller
            // only sees a logged warning.
            NeloLocalData.getInnerLogger().logWarn("handleLog, handleLog error", t)
        }
    }

    /**
     * Builds a NORMAL-type record with a fixed ANR message from the same merged snapshot, but with
     * no SessionID override, no level filter and no error catching.
     */
    fun buildAnrLog(
        level: LogLevel,
        anrException: Throwable?,
        map: HashMap<String, Any>?,
        customTime: Long?
    ): LogRecord {
        synchronized(this) {
            val combinedMap = attributesToAdd.toMap().toMutableMap()
            combinedMap.putAll(attributesPre)
            val removedKeysCopy = removedKeys.toMutableSet()

            return LogRecordFactory.createLogRecord(
                loggerName,
                LogType.NORMAL,
                combinedMap,
                removedKeysCopy,
                customTime,
                map,
                level,
                "ANR detected by NELO",
                anrException
            )
        }
    }

    /**
     * Builds a CRASH-type FATAL record from the merged snapshot, with no custom time and the
     * caller's localAttributes as per-entry data.
     */
    fun buildCrashLog(
        message: String?, throwable: Throwable?, localAttributes: Map<String, Any>
    ): LogRecord {
        synchronized(this) {
            val combinedMap = attributesToAdd.toMap().toMutableMap()
            combinedMap.putAll(attributesPre)
            val removedKeysCopy = removedKeys.toMutableSet()
            return LogRecordFactory.createLogRecord(
                loggerName,
                LogType.CRASH,
                combinedMap,
                removedKeysCopy,
                null,
                localAttributes,
                LogLevel.FATAL,
                message,
                throwable
            )
        }
    }

    @Throws(InterruptedException::class)
    fun handleCrash(
        message: String?,
        throwable: Throwable?,
        localAttributes: Map<String, Any> = emptyMap()
    ) {
        // The enqueue and the flush both run under the lock, so other calls on this handler wait
        // until the blocking flush returns; the nested lock in buildCrashLog is reentrant.
        synchronized(this) {
            val log = buildCrashLog(message, throwable, localAttributes)
            NeloMessages.enqueueEvent(log)
            NeloMessages.flushCrashesBlocking()
        }
    }

    /**
     * Works like write but has no delegate, no level filter and no truncation, and the message may
     * be null. The snapshot, the SessionID and this handler all go into a TrackEventTask.
     */
    fun handleSessionLog(
        level: LogLevel,
        message: String?,
        map: HashMap<String, Any?>?,
        customTime: Long?
    ) {
        try {
            synchronized(this) {
                val combinedMap = attributesToAdd.toMap().toMutableMap()
                combinedMap.putAll(attributesPre)
                val removedKeysCopy = removedKeys.toMutableSet()
                combinedMap["SessionID"] = BasicInfoManager.getAttribute("SessionID").toString()

                val event = TrackEventTask(
                    combinedMap,
                    removedKeysCopy,
                    this,
                    customTime,
                    map,
                    level,
                    message
                )
                EventTracker.track(event)
            }
        } catch (t: Throwable) {
            NeloLocalData.getInnerLogger().logWarn("handleSessionLog, handleSessionLog error", t)
        }
    }
}
