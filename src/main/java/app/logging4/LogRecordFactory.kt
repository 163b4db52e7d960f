/*
 * Builds each LogRecord from caller attributes, a snapshot of BasicInfoManager's shared attributes
 * and, for fatal or crash logs, a plain-text device dump. Attributes are layered so that later
 * layers win: basic info, then attributesToAdd, then localAttributes, then logLevel, body and the
 * throwable fields. Keys in attributesToRemove are then dropped unless localAttributes or the
 * fixed fields supply them. Every record gets a logTime and an @ulogId made unique within the
 * process by a shared counter.
 */
package app.logging4

import app.cyvevik.display.DisplayInfo
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.text.TextUtils
import app.cyvevik.common.DirectoryDumper
import app.cyvevik.common.NeloLocalData
import app.cyvevik.common.ObjectCodec
import app.cyvevik.util.Logger2
import com.naver.nelo.sdk.android.LogLevel
import com.naver.nelo.sdk.android.log.LogType
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import app.logger.AppLogger

internal object LogRecordFactory
{
    // Shared across all calls and incremented once per record, so two records with the same
    // install and session ids still get different @ulogId hashes.
    private var atomicId = AtomicLong(0)
     fun createLogRecord(reportServer: String,
                                logType: LogType,
                                attributesToAdd: Map<String, Any>,
                                attributesToRemove: Set<String>,
                                time: Long?,
                                localAttributes: Map<String, Any>?,
                                level: LogLevel,
                                message: String?,
                                throwable: Throwable?): LogRecord {

        // A null time means now, in epoch milliseconds.
        var time = time
        var localAttributes = localAttributes ?: emptyMap()
        if (time == null)
        {
            time = System.currentTimeMillis()
        }

        // A fatal level or crash type adds a DmpData text dump of build fields, memory figures, a
        // directory listing, display info and the stack trace. If an exception occurs part-way, it
        // is logged and whatever was written so far is still used.
        if (level == LogLevel.FATAL || logType == LogType.CRASH)
        {
            val crashAttributes = HashMap<String, Any>()

            val context = AppLogger.context
            val baos = ByteArrayOutputStream()
            val printStream = PrintStream(baos)
            try
            {
                printStream.println("Product: " + Build.PRODUCT)
                printStream.println("CPU_ABI: " + Build.CPU_ABI)
                printStream.println("TAGS: " + Build.TAGS)
                printStream.println("VERSION_CODES.BASE: " + 1)
                printStream.println("MODEL: " + Build.MODEL)
                printStream.println("SDK: " + Build.VERSION.SDK_INT)
                printStream.println("VERSION.RELEASE: " + Build.VERSION.RELEASE)
                printStream.println("DEVICE: " + Build.DEVICE)
                printStream.println("DISPLAY: " + Build.DISPLAY)
                printStream.println("BRAND: " + Build.BRAND)
                printStream.println("BOARD: " + Build.BOARD)
                printStream.println("FINGERPRINT: " + Build.FINGERPRINT)
                if (!context.packageName.isNullOrEmpty()) printStream.println("PACKAGE: " + context.packageName)
                printStream.println("ID: " + Build.ID)
                printStream.println("MANUFACTURER: " + Build.MANUFACTURER)
                printStream.println("USER: " + Build.USER)

                val maxMem = (Runtime.getRuntime().totalMemory() / 1024).toInt()
                val freeMem = (Runtime.getRuntime().freeMemory() / 1024).toInt()
                printStream.println("[Runtime memory] total: " + maxMem + "kB, used: " + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024).toInt() + "kB, free: " + freeMem + "kB")

                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                if (activityManager != null)
                {
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    printStream.println("[MemoryInfo] availMem: " + (memoryInfo.availMem / 1024).toInt() + "kB, " + "lowMemory: " + memoryInfo.lowMemory)
                }
                else
                {
                    printStream.println("[MemoryInfo] No Information")
                }

                val debugMemoryInfo =  Debug.MemoryInfo()
                Debug.getMemoryInfo(debugMemoryInfo)
                printStream.println(("[Debug.MemoryInfo]" +
                        " dalvikPss: " + debugMemoryInfo.dalvikPss).toString() + "kB" +
                        ", dalvikPrivateDirty: " + debugMemoryInfo.dalvikPrivateDirty + "kB" + ", dalvikSharedDirty: " + debugMemoryInfo.dalvikSharedDirty + "kB" +
                        ", nativePss: " + debugMemoryInfo.nativePss + "kB" + ", nativePrivateDirty: " + debugMemoryInfo.nativePrivateDirty + "kB" +
                        ", nativeSharedDirty: " + debugMemoryInfo.nativeSharedDirty + "kB" + ", otherPss: " + debugMemoryInfo.otherPss + "kB" +
                        ", otherPrivateDirty: " + debugMemoryInfo.otherPrivateDirty + "kB" + ", otherSharedDirty: " + debugMemoryInfo.otherSharedDirty + "kB"
                )

                DirectoryDumper.dumpDirectory(Environment.getDataDirectory(), printStream)

                printStream.print("[Display] " + DisplayInfo.getDisplayInfo(context))

                if (throwable != null) throwable.printStackTrace(printStream)
            }
            catch (e: Exception)
            {
                Logger2.logWarn(NeloLocalData.innerLogger, "[DeviceInfo] getDeviceInformationString error occur", e)
            }

            printStream.close()

            val deviceInfo = String(baos.toByteArray(), StandardCharsets.UTF_8)
            crashAttributes["DmpData"] = deviceInfo
            crashAttributes["logSource"] = "CrashDump"
            // The caller's local attributes are applied after DmpData and logSource, so they can
            // override both. The merged map then stands in for localAttributes, which also shields
            // these two keys from removal.
            crashAttributes.putAll(localAttributes)
            localAttributes = crashAttributes
        }

        // localAttributes override attributesToAdd on shared keys; logLevel and body then override
        // both.
        val attributesMap = HashMap<String, Any>(attributesToAdd)
        attributesMap.putAll(localAttributes)
        attributesMap["logLevel"] = level.name
        // A null or empty message is replaced with "Nelo Log".
        attributesMap["body"] = if (message.isNullOrEmpty()) "Nelo Log" else message

        // setLogFromThrowable
        if (throwable != null)
        {
            val sw = StringWriter()
            throwable.printStackTrace(PrintWriter(sw))
            val exceptionAsString = sw.toString()
            attributesMap["Exception"] = exceptionAsString

            // Cause is the nested cause's toString when there is one, otherwise the throwable's
            // own message; it is omitted when both are null.
            val cause : String? = if (throwable.cause != null) throwable.cause.toString() else throwable.message
            if (cause != null) {
                attributesMap["Cause"] = cause
            }

            val stackTrace = throwable.stackTrace
            if (stackTrace.isNotEmpty()) {
                // Location is the top stack frame.
                attributesMap["Location"] = throwable.stackTrace[0].toString()
            }
        }

        // The removal set is the requested keys minus any the caller set locally, minus logLevel,
        // body and sendTime, and minus Exception when there is a throwable. Example: removing
        // {"Carrier", "body"} drops Carrier but keeps body.
        val toRemove = Collections.synchronizedSet(HashSet<String>())
        for (key in attributesToRemove)
        {
            toRemove.add(key)
        }
        for (key in localAttributes.keys)
        {
            toRemove.remove(key)
        }
        toRemove.remove("logLevel")
        toRemove.remove("body")
        toRemove.remove("sendTime")
        if (throwable != null)
        {
            toRemove.remove("Exception")
        }

        // A per-record copy, so the removals below never touch BasicInfoManager's shared map. If
        // filling basic info throws, the record is built from caller attributes alone.
        val basicInfo = ConcurrentHashMap<String, Any>()
        try
        {
            BasicInfoManager.fillBasicInfo()
            basicInfo.putAll(BasicInfoManager.basicInfo)
        }
        catch (e: Exception)
        {
            Logger2.logWarn(NeloLocalData.innerLogger, "BasicInfoManager, fillInBasicInfo error", e)
        }

        basicInfo.putAll(attributesMap)

        // Removal runs after the merge, so it can also strip basic info such as DeviceID or
        // Carrier.
        for (key in toRemove)
        {
            basicInfo.remove(key)
        }

        // Set last, so caller attributes can neither remove nor override logTime and @ulogId.
        basicInfo["logTime"] = time
        // MD5 of the install id, session id and incremented counter, concatenated as text.
        basicInfo["@ulogId"] = ObjectCodec.md5("" + basicInfo["NeloInstallID"] + basicInfo["SessionID"] + atomicId.incrementAndGet())
        val instance = LogRecord(reportServer, logType, time, basicInfo)
        return instance
    }
}
