package logging

import app.cyvevik.util.Logger2 as SdkLogger
import com.naver.nelo.sdk.android.LogLevel

/*
 * Short forms for writing to a log-collector SDK logger, mostly its inner logger
 * (NeloLocalData.getInnerLogger()): `innerLogger.logWarn("...", e)`.
 */

fun SdkLogger.logDebug(msg: String?, throwable: Throwable? = null) =
    SdkLogger.dispatchLog(this, LogLevel.DEBUG, msg.toString(), throwable, emptyMap())

fun SdkLogger.logInfo(msg: String?, throwable: Throwable? = null) = SdkLogger.logInfo(this, msg, throwable)

fun SdkLogger.logWarn(msg: String?, throwable: Throwable? = null) = SdkLogger.logWarn(this, msg, throwable)

fun SdkLogger.logError(msg: String?, throwable: Throwable? = null) = SdkLogger.logError(this, msg, throwable)
