/*
 * Wraps a LogSink and validates every attribute, log and session call before handing it on. Most
 * features (attributes, crashes, ANRs, sessions) need the sink to be a SessionLogHandler. With any
 * other sink they write a diagnostic to NeloLocalData.innerLogger and return instead of acting.
 * Diagnostics go through the same companion helpers, and so through handleLog, on that inner
 * logger. Exceptions are caught and logged as warnings in most methods. In startSession, the
 * attribute reads before its try block can still throw to the caller.
 */
package app.cyvevik.util

import android.text.TextUtils
import app.logger.AppLogger
import app.logging4.LogRecord
import app.logging5.LogSink
import app.logging5.SessionLogHandler
import app.cyvevik.common.NeloLocalData
import app.cyvevik.common.ObjectCodec
import app.cyvevik.crash.NeloMessages
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.SessionMode
import app.cyvevik.storage.AppVersionStore
import java.util.HashMap
import java.util.regex.Pattern

open class Logger2
constructor(handler: LogSink) {
    val handler: LogSink

    init {
        this.handler = handler
    }

    // Runs its checks in this order: key length, sink type, the 40-attribute cap, reserved
    // keyword, key pattern, then value length. The first check that fails logs an error and drops
    // the call.
    fun addAttribute(s: String, s1: String?) {
        try {
            Logger2.logInfo(
                NeloLocalData.innerLogger,
                "Logger.addAttribute, {" + s + ", " + s1 + "}, needCheckReserved = true"
            )
            if (s.length > 64) {
                Logger2.logError(
                    NeloLocalData.innerLogger,
                    "The key [" + NeloLocalData.truncate(s) + "] name is too long, maximum supported length 64"
                )
                return
            }
            if (this.handler !is SessionLogHandler) {
                Logger2.logError(
                    NeloLocalData.innerLogger, "addAttribute, The Logger has no NeloLogHandler"
                )
                return
            }
            // A full set of 40 still accepts an existing key, so a value can be overwritten, while
            // a new 41st key is refused.
            if ((this.handler as SessionLogHandler).attributesToAdd.size >= 40) {
                if (!(this.handler as SessionLogHandler).attributesToAdd.containsKey(
                        s
                    )) {
                    Logger2.logError(
                        NeloLocalData.innerLogger,
                        "Logger can't contain more than 40 custom attrs, " + s + " ignored"
                    )
                    return
                }
            }
            if ((ObjectCodec.isReservedKeyword(s))) {
                Logger2.logError(
                    NeloLocalData.innerLogger,
                    "The key [" + s + "] can not be override in logger!"
                )
                return
            }

            // The key must start with letters, then letters, digits, '_' or '-'. For example
            // "user_id" passes, while "1abc" and "a.b" are rejected. An empty key gets past the
            // length check and is caught here.
            if (TextUtils.isEmpty(s) || !Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_-]*").matcher(s)
                    .matches()
            ) {
                Logger2.logError(
                    NeloLocalData.innerLogger, "Logger key [" + s + "] is invalid!"
                )
                return
            }
            if (null == s1) {
                (this.handler as SessionLogHandler).addAttribute(s, null)
                return
            }
            // Over-long values are still stored, cut to the first 30720 (1024 * 30) characters.
            // For example, a 40000-character value is kept as 30720 characters and an error is
            // logged.
            if (s1.length > 1024 * 30) {
                val value = s1.substring(0, 1024 * 30)
                (this.handler as SessionLogHandler).addAttribute(s, value)
                Logger2.logError(
                    NeloLocalData.innerLogger,
                    "The attr value is too long, maximum supported length " + 1024 * 30 + " attr: " + s + ", value length: " + s1.length
                )
                return
            }
            (this.handler as SessionLogHandler).addAttribute(s, s1)
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger, "addAttribute error", e
            )
        }
    }

    // Reads through the sink's format method, so it works with any LogSink. Any exception becomes
    // a null result.
    fun getAttribute(s: String): String? {
        return try {
            handler.format(s)
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger, "getAttribute error", e
            )
            null
        }
    }

    fun handleCrash(s: String?, throwable: Throwable?) {
        try {
            if (this.handler !is SessionLogHandler) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger,
                    "handleCrash, The Logger has no NeloLogHandler"
                )
                return
            }
            (this.handler as SessionLogHandler).handleCrash(s, throwable)
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger, "handleCrash error", e
            )
        }
    }

    // Builds a crash record with no local attributes and returns it instead of sending it. The
    // result is null for a non-session sink or when building throws.
    fun generateCrashLog(s: String?, throwable: Throwable?): LogRecord? {
        return try {
            if (this.handler !is SessionLogHandler) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger,
                    "handleGenerateCrashLog, The Logger has no NeloLogHandler"
                )
                return null
            }
            val crashLogRecord = (this.handler as SessionLogHandler).buildCrashLog(
                s, throwable, emptyMap()
            )
            crashLogRecord
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger, "handleGenerateCrashLog error", e
            )
            return null
        }
    }

    // Local attributes are logged raw, then cut down by filterLocalAttributes before the write, so
    // the sink only sees keys that passed validation.
    open fun handleLog(
        level: LogLevel, s: String?, throwable: Throwable?, localAttributes: Map<String, Any?>, timestamp: Long?
    ) {
        try {
            if (localAttributes.isNotEmpty()) {
                Logger2.logInfo(
                    NeloLocalData.innerLogger, "handleLog, localAttributes = $localAttributes"
                )
            }
            val map2 = filterLocalAttributes(localAttributes)
            handler.write(level, s, throwable, map2, timestamp)
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger, "handle log error", e
            )
        }
    }

    // Sends one DEBUG session log. It does nothing unless the sink is a SessionLogHandler with a
    // sessionMode other than NONE. The smart cast on the val handler is what allows
    // handler.sessionMode here.
    fun startSession(isInitialStart: Boolean, timestamp: Long?) {
        if (handler !is SessionLogHandler) {
            Logger2.logError(
                NeloLocalData.innerLogger, "Logger startSession, NoOpLogHandler startSession canceled"
            )
            return
        }
        if (handler.sessionMode == SessionMode.NONE) {
            Logger2.logInfo(
                NeloLocalData.innerLogger, "Logger startSession, sessionMode == SessionMode.NONE"
            )
            return
        }
        var nelo_session_event = "SessionCreated"
        var message = "SessionCreated"
        if (isInitialStart) {
            // These reads expect the txtToken and projectVersion attributes to be set. A null
            // result throws here, outside the try block below.
            val recordedToken: String = getAttribute(
                "txtToken"
            )!!
            val currentProjectVersion: String = getAttribute(
                "projectVersion"
            )!!
            val recordedTokenHashCode = AppVersionStore.getSavedVersion(recordedToken)
            // On an initial start the event is AppInstalled when AppLogger.isReady is true.
            // Otherwise it is AppUpdated when the version stored for the token differs from the
            // current one, and SessionCreated when they match. Both changed cases save the current
            // version for the token.
            if ((AppLogger.isReady)) {
                nelo_session_event = "AppInstalled"
                message = "SessionCreated > App Installed"
                AppVersionStore.saveVersion(
                    currentProjectVersion, recordedToken
                )
            } else if (currentProjectVersion != recordedTokenHashCode) {
                nelo_session_event = "AppUpdated"
                message = "SessionCreated > App Updated : " + recordedTokenHashCode + " -> " + currentProjectVersion

                AppVersionStore.saveVersion(
                    currentProjectVersion, recordedToken
                )
            }
        } else {
            message = "SessionCreated > Turning foreground"
        }
        val startSessionMode = handler.sessionMode
        try {
            if (handler !is SessionLogHandler) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger, "handleSessionLog, The Logger has no NeloLogHandler"
                )
                return
            }
            // The session record always carries logType NeloInit and the chosen event.
            // SessionSaved="true" is added only in SEND_WITH_SAVE mode.
            val map = HashMap<String, Any?>()
            map["logType"] = "NeloInit"
            map["NeloEvent"] = nelo_session_event
            if (startSessionMode == SessionMode.SEND_WITH_SAVE) {
                map["SessionSaved"] = "true"
            }
            handler.handleSessionLog(
                LogLevel.DEBUG, message, map, timestamp
            )
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger, "handleSessionLog error", e
            )
        }
    }

    companion object {
        /**
         * Stamps the record with the current wall-clock time and goes through the logger's own
         * handleLog, so a FilterLogger applies its level gate.
         */
        fun dispatchLog(
            logger: Logger2,
            logLevel: LogLevel,
            string: String?,
            throwable: Throwable?,
            localAttributes: Map<String, Any?>
        ) {
            logger.handleLog(
                logLevel,
                string,
                throwable,
                localAttributes,
                System.currentTimeMillis()
            )
        }


        /**
         * Takes only a FilterLogger, so debug output is dropped unless that logger's verbose flag
         * is on.
         */
        fun logDebug(logger: FilterLogger, string: String?, throwable: Exception?) {
            dispatchLog(
                logger,
                LogLevel.DEBUG,
                string,
                throwable,
                emptyMap()
            )
        }

        @JvmStatic
        @JvmOverloads
        fun logInfo(logger: Logger2, msg: String?, throwable: Throwable? = null, depth: Int = 0) {
            dispatchLog(
                logger,
                LogLevel.INFO,
                msg.toString(),
                throwable,
                emptyMap()
            )
        }

        @JvmStatic
        @JvmOverloads
        fun logError(logger: Logger2, msg: String?, throwable: Throwable? = null, depth: Int = 0) {
            dispatchLog(
                logger,
                LogLevel.ERROR,
                msg.toString(),
                throwable,
                emptyMap()
            )
        }

        @JvmStatic
        @JvmOverloads
        fun logWarn(logger: Logger2, msg: String?, throwable: Throwable? = null, depth: Int = 0) {
            dispatchLog(
                logger,
                LogLevel.WARN,
                msg.toString(),
                throwable,
                emptyMap()
            )
        }

        /**
         * Returns a new map. Keys that fail a check are skipped with an error log, and the input
         * map is left unchanged.
         */
        fun filterLocalAttributes(
            map: Map<String, Any?>
        ): HashMap<String, Any?> {
            val filteredMap = HashMap<String, Any?>()
            for (key in map.keys) {
                // Kotlin callers cannot pass null keys, but a map built in Java can.
                if (null == key) {
                    Logger2.logError(
                        NeloLocalData.innerLogger, "filterLocalMap, key null will be ignored"
                    )
                    continue
                }

                // Map keys are distinct, so once 20 keys are accepted, the next key ends the whole
                // loop. Every later key is dropped without its own message, valid or not, because
                // this check comes before the validity checks.
                if (filteredMap.size >= 20) {
                    if (!filteredMap.containsKey(key)) {
                        Logger2.logError(
                            NeloLocalData.innerLogger,
                            "localAttributes can't contain more than 20 attrs, " + "key [" + key + "] ignored"
                        )
                        break
                    }
                }

                if (key.length > 64) {
                    Logger2.logError(
                        NeloLocalData.innerLogger,
                        "The key [" + NeloLocalData.truncate(key) + "] name is too long, " + "maximum supported length 64"
                    )
                    continue
                }

                if (ObjectCodec.isReservedKeyword(key)) {
                    Logger2.logError(
                        NeloLocalData.innerLogger, "The key [$key] can not be override!"
                    )
                    continue
                }

                if (TextUtils.isEmpty(key) || !Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_-]*").matcher(
                        key
                    )
                        .matches()) {
                    Logger2.logError(
                        NeloLocalData.innerLogger,
                        "[handleLog] The key [$key] is invalid!"
                    )
                    continue
                }

                // Non-null values whose text form exceeds 30720 characters are stored as their
                // truncated text.
                if (null != map[key] && map[key].toString().length > 1024 * 30) {
                    val value = map[key].toString().substring(0, 1024 * 30)
                    filteredMap[key] = value
                    Logger2.logError(
                        NeloLocalData.innerLogger,
                        "[handleLog] The attr value is too long, maximum supported " + "length " + 1024 * 30 + " attr: " + key + ", value Length: " + map[key].toString().length
                    )
                    continue
                }
                // Shorter values keep their original object type. A null value is stored as the
                // string "null", not as a null.
                filteredMap[key] = map[key] ?: "null"
            }
            return filteredMap
        }

        /**
         * The timestamp is taken before any checks, so it marks when the ANR was reported. The
         * ERROR record tagged nelo-anr-log is queued through NeloMessages instead of being written
         * through the sink.
         */
        fun handleAnr(logger: Logger2, throwable: Throwable?) {
            val currentTimeMillis = System.currentTimeMillis()
            try {
                if (logger.handler !is SessionLogHandler) {
                    Logger2.logWarn(
                        NeloLocalData.innerLogger, "handleAnr, The Logger has no NeloLogHandler"
                    )
                    return
                }
                val localAttributes = HashMap<String, Any>()
                localAttributes["logType"] =
                    "nelo-anr-log"
                val anrLogRecord: LogRecord = (logger.handler as SessionLogHandler).buildAnrLog(
                    LogLevel.ERROR, throwable, localAttributes, currentTimeMillis
                )
                NeloMessages.enqueueEvent(anrLogRecord)
            } catch (e: Exception) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger, "handleAnr error", e
                )
            }
        }

        /**
         * Same record as handleAnr but returned instead of queued. It is null when the sink is not
         * a SessionLogHandler or building fails.
         */
        fun generateAnrLog(logger: Logger2, throwable: Throwable?): LogRecord? {
            val currentTimeMillis = System.currentTimeMillis()
            var anrLogRecord: LogRecord? = null
            try {
                if (logger.handler !is SessionLogHandler) {
                    Logger2.logWarn(
                        NeloLocalData.innerLogger,
                        "handleGenerateAnrLog, The Logger has no NeloLogHandler"
                    )
                } else {
                    val localAttributes = HashMap<String, Any>()
                    localAttributes["logType"] =
                        "nelo-anr-log"
                    anrLogRecord = (logger.handler as SessionLogHandler).buildAnrLog(
                        LogLevel.ERROR, throwable, localAttributes, currentTimeMillis
                    )
                }
            } catch (e: Exception) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger, "handleGenerateAnrLog error", e
                )
            }
            return anrLogRecord
        }
    }
}
