/*
 * A singleton that holds the SDK's on-disk names, a shared internal logger and small file and text
 * helpers. getNeloDir creates a folder under the app's files directory on first use, using
 * double-checked locking on the shared lock. The install-id and project-version paths are resolved
 * inside that folder, so asking for either one also creates the folder. clearOldLocalData removes
 * files and a preferences store from an older layout, but only when a marker file exists.
 */
package app.cyvevik.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import app.logging5.LogcatLogHandler
import app.cyvevik.util.FilterLogger
import app.cyvevik.util.Logger2
import java.io.File
import java.io.FilenameFilter
import java.util.Locale

object NeloLocalData {

    const val DEFAULT_TAG = "[NeloLog]"

    const val NELO_FOLDER_NAME = "nelo_proj_data"

    const val INSTALL_ID_FILE_NAME = "nelo_install_id_v3"
    /**
     * The %s is filled with the app version in getProjectVersionFile, so each version gets its own
     * file, e.g. "1.2" gives nelo_proj_version_v3_1.2.
     */
    const val PROJECT_VERSION_FILE_NAME = "nelo_proj_version_v3_%s"

    const val INTERNAL_LOG_TAG = "[NeloIn]"

    /**
     * Shared monitor that guards folder creation in getNeloDir; anything else that synchronizes on
     * it contends with that step.
     */
    val lock: Any = Any()
    /**
     * Used for internal diagnostics here and in ObjectCodec, tagged with INTERNAL_LOG_TAG; exposed
     * as a static field for Java callers and through getInnerLogger.
     */
    @JvmField
    val innerLogger: FilterLogger = FilterLogger(LogcatLogHandler(INTERNAL_LOG_TAG))

    @JvmStatic
    fun getInnerLogger(): FilterLogger = innerLogger

    // Converts 10dp to pixels using the display density
    fun dp2px(context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt, which truncates, rounds to the nearest pixel: density 2.625
        // gives 26.25 + 0.5 = 26.75, so 26.
        return (10 * scale + 0.5f).toInt()
    }

    fun truncate(message: String): String {
        // Keeps the first 64 characters and appends "...", so a result can be 67 long; a message
        // of exactly 64 characters is returned unchanged.
        return if (message.length > 64) message.substring(
            0,
            64
        ) + "..." else message
    }

    fun getNeloDir(context: Context): File {
        val dir = File(context.filesDir, NELO_FOLDER_NAME)
        // The unlocked check lets the usual case, an existing folder, skip synchronization, and
        // the check repeated inside the lock stops two threads from both calling mkdir.
        if (!dir.exists()) {
            synchronized(lock) {
                if (!dir.exists()) {
                    // mkdir creates only the last path level; on failure the failure is just
                    // logged and the File is still returned, so callers may get a folder that does
                    // not exist.
                    if (dir.mkdir()) {
                        Logger2.logInfo(
                            logger = innerLogger,
                            msg = "checkAndMakeNeloDir, Dir $NELO_FOLDER_NAME created successfully",
                            depth = 6
                        )
                    } else {
                        Logger2.logWarn(
                            logger = innerLogger,
                            msg = "checkAndMakeNeloDir, Dir $NELO_FOLDER_NAME created failed",
                            depth = 6
                        )
                    }
                }
            }
        }
        return dir
    }

    fun getInstallIdFile(context: Context): File {
        return File(getNeloDir(context), INSTALL_ID_FILE_NAME)
    }

    /**
     * Locale.US keeps the file name the same whatever the device locale is.
     */
    fun getProjectVersionFile(context: Context, appVersion: String): File {
        return File(
            getNeloDir(context),
            String.format(Locale.US, PROJECT_VERSION_FILE_NAME, appVersion)
        )
    }

    // Removes the files and preferences of the older "nelo2" storage layout
    fun clearOldLocalData(context: Context) {
        try {
            val checkFile = File(
                getFilesDirPath(context) + File.separator + "nelo2_install.id_v2"
            )
            // The v2 install-id file acts as a marker; because it is deleted last, a cleanup that
            // throws part way leaves it in place and is repeated on the next call.
            if (!checkFile.exists()) {
                return
            }
            val handleDir = File(getFilesDirPath(context))
            // The filter keeps only names with the old version-file prefix, so other files in the
            // directory are left alone.
            val files: Array<File?> = handleDir.listFiles(FilenameFilter { dir: File?, name: String? ->
                name!!.startsWith("nelo2_app_version_")
            })
            var i = 0
            val length: Int = files.size
            while (i < length) {
                val file = files[i]
                deleteFile(file!!)
                i++
            }
            // Preferences are removed before the marker, so they are still covered if the cleanup
            // has to run again.
            clearLegacyPrefs(context)
            deleteFile(checkFile)
        } catch (e: Exception) {
            // Any failure is logged and swallowed; callers never see an exception from the
            // cleanup.
            Logger2.logWarn(innerLogger, "checkAndClearOldLocalData error", e, depth = 4)
        }
    }

    fun deleteFile(file: File) {
        // Neither outcome throws or returns a result, and both are logged at info level, so
        // callers cannot tell whether the deletion succeeded.
        if (file.delete()) {
            Logger2.logInfo(
                logger = innerLogger,
                msg = "deleteFile, " + file.name + " deleted successfully",
                depth = 6
            )
        } else {
            Logger2.logInfo(
                logger = innerLogger,
                msg = "deleteFile, " + file.name + " deleted failed",
                depth = 6
            )
        }
    }

    @SuppressLint("ApplySharedPref")
    fun clearLegacyPrefs(context: Context) {
        // deleteSharedPreferences returns false when the store's file could not be removed, which
        // the code only logs.
        val isDeleted = context.deleteSharedPreferences("_neloSdk_log_crypto_pref_")
        if (isDeleted) {
            Logger2.logInfo(
                logger = innerLogger,
                msg = "deleteSharedPreferences, _neloSdk_log_crypto_pref_ deleted successfully",
                depth = 6
            )
        } else {
            Logger2.logInfo(
                logger = innerLogger,
                msg = "deleteSharedPreferences, _neloSdk_log_crypto_pref_ deleted failed",
                depth = 6
            )
        }
    }

    fun getFilesDirPath(context: Context): String {
        // Falls back to the system data directory when filesDir is null.
        return context.filesDir?.absolutePath ?: Environment.getDataDirectory().absolutePath
    }
}
