/*
 * Finds the name of the running process and decides whether it is the app's main process.
 * getCurrentProcessName tries three sources in turn and caches the first non-empty name.
 * isMainProcess compares that name with the main process name, taken from the application info or,
 * failing that, from manifest meta-data. Lookup failures are logged rather than thrown, and when
 * either name is unknown the check answers true.
 */
package app.cyvevik.common

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import app.cyvevik.util.Logger2

object AppInfoUtils {
    /**
     * Shared by all calls, and a non-empty value short-circuits every later lookup. Each source
     * that fails overwrites it, so it can hold null or an empty name.
     */
    var cachedProcessName: String? = null

    /**
     * A Throwable from any source skips the remaining sources. When no source yields a name, the
     * literal "unknown process" is returned but not cached, so the next call queries again.
     * isMainProcess recognises that literal.
     */
    fun getCurrentProcessName(context: Context): String? {
        try {
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }

            cachedProcessName = Application.getProcessName()
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }

            cachedProcessName = getProcessNameFromActivityThread()
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }

            cachedProcessName = getProcessNameFromActivityManager(context)
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName
            }
        } catch (t: Throwable) {
            Logger2.logInfo(NeloLocalData.getInnerLogger(), "AppInfoUtils, getCurrentProcessName error", t)
        }
        return "unknown process"
    }

    /**
     * get process name from ActivityManager and PID
     */
    fun getProcessNameFromActivityManager(context: Context?): String? {
        if (context == null) return null
        try {
            val pid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            val appProcesses = am.runningAppProcesses
            if (appProcesses != null) {
                // Returns the entry whose pid equals this process's pid, or null when the list is
                // null or no entry matches.
                for (processInfo in appProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName
                    }
                }
            }
        } catch (t: Throwable) {
            Logger2.logInfo(
                NeloLocalData.getInnerLogger(),
                "AppInfoUtils, getCurrentProcessNameByActivityManager error",
                t
            )
        }
        return null
    }

    /**
     * get process name from ActivityThread
     */
    fun getProcessNameFromActivityThread(): String? {
        var processName: String? = null
        try {
            val cls = Class.forName("android.app.ActivityThread")
            val method = cls.getDeclaredMethod("currentProcessName")
            method.setAccessible(true)

            // invoke(null) works because currentProcessName is static. A null result fails the
            // non-null Any check, is caught below, and the method returns null.
            val ret: Any = method.invoke(null)
            if (ret is String) {
                processName = ret
            }
        } catch (t: Throwable) {
            Logger2.logInfo(
                NeloLocalData.getInnerLogger(),
                "AppInfoUtils, getCurrentProcessNameByActivityThread error",
                t
            )
        }
        return processName
    }

    fun getMainProcessNameFromMeta(context: Context?): String {
        if (context == null) {
            return ""
        }

        try {
            val app = context.applicationContext
            val packageName = app.packageName
            val info = context.applicationContext.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val metaData = info.metaData
            // Missing meta-data is replaced by an empty Bundle, so getString returns null instead
            // of failing. The caller then gets the key's value or an empty string.
            val processName: CharSequence? = (metaData ?: Bundle()).getString("com.naver.nelo.sdk.android.MainProcessName")
            return processName?.toString() ?: ""
        } catch (e: Exception) {
            Logger2.logInfo(NeloLocalData.getInnerLogger(), "AppInfoUtils, getMainProcessNameFromMeta error", e)
        }

        return ""
    }

    /**
     * Checks whether the current process is the application's main process.
     * An unknown main or current process name counts as the main process.
     */
    fun isMainProcess(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Stays empty if reading applicationInfo throws, which leads to the true result below.
        var mainProcessName: String? = ""
        try {
            val app = context.applicationContext
            mainProcessName = app.applicationInfo.processName

            if (TextUtils.isEmpty(mainProcessName)) {
                mainProcessName = getMainProcessNameFromMeta(context)
            }

        } catch (e: Exception) {
            Logger2.logInfo(NeloLocalData.getInnerLogger(), "AppInfoUtils, getMainProcessName error", e)
        }

        if (TextUtils.isEmpty(mainProcessName)) {
            return true
        }

        val currentProcessName = getCurrentProcessName(context.applicationContext)
        // For example, a main name "app" and a current name "app:remote" fall through to false. An
        // empty or "unknown process" current name answers true.
        if (TextUtils.isEmpty(currentProcessName) || currentProcessName == "unknown process") {
            return true
        } else if (mainProcessName == currentProcessName) {
            return true
        }

        return false
    }
}
