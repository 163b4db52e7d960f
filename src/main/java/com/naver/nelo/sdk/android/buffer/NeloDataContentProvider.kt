/*
 * Exposes a ContentProvider that serves two kinds of data: rows of the "events" SQLite table, and
 * single stored values (an events cache size, an install id, a per-project version and a
 * suspicious ANR string) kept in files, shared preferences or the persistent cache object.
 * onCreate registers the URI paths under an authority built from the package name, creates the
 * database helper, and starts a background load of the persistent cache. query and insert send the
 * events path to the table and every other match code to readValueCursor or writeValue. update
 * always targets the events table, while delete acts only on the events path. Every database entry
 * point shares the dbWritable flag, which the first SQLiteException clears so later calls return
 * early.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.text.TextUtils
import app.cyvevik.common.NeloLocalData
import app.cyvevik.common.ObjectCodec
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import app.logger.AppLogger
import com.naver.nelo.sdk.android.persistent.PersistentCacheHolder
import com.naver.nelo.sdk.android.persistent.PersistentCacheLoader
import com.naver.nelo.sdk.android.persistent.PersistentCacheSize
import com.naver.nelo.sdk.android.storage.Base64Config
import com.naver.nelo.sdk.android.storage.NeloDbHelper
import logging.logError
import logging.logWarn

/**
 * NeloDataContentProvider - Database storage for Nelo Log data
 */
class NeloDataContentProvider : ContentProvider() {

    /**
     * Stays null if getContext() returned null in onCreate; each database path dereferences it
     * with !!, and the resulting exception is not an SQLiteException, so it reaches the outer
     * catch and is only logged.
     */
    private var dbHelper: NeloDbHelper? = null
    /**
     * An unregistered URI matches to NO_MATCH (-1), which query passes on to readValueCursor and
     * insert passes on to writeValue, where no when branch handles it.
     */
    private var uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Only ever set to false in this class, so after one failure query returns null, insert
     * returns the URI unchanged, and update, delete and bulkInsert return 0.
     */
    var dbWritable = true
    /**
     * Assigned last in onCreate; if that fails it stays uninitialised, and the cache-size branches
     * of writeValue and readValueCursor throw, which insert and query catch and log.
     */
    lateinit var persistentCacheSize: PersistentCacheSize

    companion object {
        /**
         * Each string is a URI path registered in onCreate; except for LOG_EVENT, each is also the
         * single column name of the cursor readValueCursor returns, and LOG_EVENT is also the
         * table name for insert, update and delete.
         */
        private const val LOG_EVENT = "events"
        private const val EVENTS_CACHE_SIZE = "events_cache_size"
        private const val INSTALL_ID = "install_id"
        private const val PROJECT_VERSION = "project_version"
        private const val SUSPICIOUS_ANR = "suspicious_anr"

        /**
         * Match codes from uriMatcher: LOG_EVENTS selects the table, and the others select a
         * stored value and, boxed, serve as the lock objects in writeValue and readValueCursor.
         */
        private const val LOG_EVENTS = 1
        private const val EVENTS_CACHE_SIZE_NUM = 2
        private const val INSTALL_ID_NUM = 3
        private const val PROJECT_VERSION_NUM = 4
        private const val SUSPICIOUS_ANR_NUM = 5
    }

    /**
     * The framework calls attachInfo before onCreate, so AppLogger is initialised before any URI
     * or database setup; a null context throws here instead of being handled.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        AppLogger.init(context!!)
    }

    /**
     * Always returns true; setup errors are only logged, which can leave dbHelper null or
     * persistentCacheSize unset.
     */
    override fun onCreate(): Boolean {
        try {
            val context = getContext()
            if (context != null) {
                val packageName = try {
                    context.applicationContext.packageName
                } catch (e: UnsupportedOperationException) {
                    "com.naver.nelo.sdk.android.test"
                }

                val authority = "$packageName.NeloDataContentProvider"

                uriMatcher.addURI(authority, LOG_EVENT, LOG_EVENTS)
                uriMatcher.addURI(authority, EVENTS_CACHE_SIZE, EVENTS_CACHE_SIZE_NUM)
                uriMatcher.addURI(authority, PROJECT_VERSION, PROJECT_VERSION_NUM)
                uriMatcher.addURI(authority, INSTALL_ID, INSTALL_ID_NUM)
                uriMatcher.addURI(authority, SUSPICIOUS_ANR, SUSPICIOUS_ANR_NUM)

                dbHelper = NeloDbHelper(context, "nelologdata", null, 2)
            }

            if (context != null) {
                PersistentCacheHolder.context = context
                // The loader runs once on its own thread; shutdown() lets the queued task finish
                // but accepts no more work, and the FutureTask is kept in
                // PersistentCacheHolder.task.
                val executor: ExecutorService = Executors.newSingleThreadExecutor()
                val callable = PersistentCacheLoader(context)
                val futureTask = FutureTask(callable)
                executor.execute(futureTask)
                executor.shutdown()

                PersistentCacheHolder.task = futureTask
            }

            // A null or differently typed cache makes this cast throw into the catch below.
            persistentCacheSize = PersistentCacheHolder.cache as PersistentCacheSize
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logError("NeloDataContentProvider, onCreate error", e)
        }
        return true
    }

    /**
     * For non-table codes, selection carries the project token, which only the project version
     * branch reads; the table is queried through writableDatabase, so failing to open it for
     * writing also disables the provider.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        if (!dbWritable) {
            NeloLocalData.getInnerLogger().logWarn("query: The current DB is not available! ")
            return null
        }

        return try {
            val what = uriMatcher.match(uri)
            if (what == LOG_EVENTS) {
                try {
                    dbHelper!!.writableDatabase.query(
                        "events",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                    )
                } catch (e: SQLiteException) {
                    // Any SQLiteException, including one from the query itself rather than from
                    // opening the database, disables all later calls.
                    dbWritable = false
                    NeloLocalData.getInnerLogger().logWarn("db for query turn not writable", e)
                    null
                }
            } else {
                readValueCursor(what, selection)
            }
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logWarn("db query error", e)
            null
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Returns the given URI unchanged on every failure and for value URIs; only an events insert
     * appends the new row id, e.g. row 42 gives .../events/42, and SQLiteDatabase.insert reports a
     * failed insert as -1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (!dbWritable) {
            NeloLocalData.getInnerLogger().logWarn("insert: The current DB is not writable! ")
            return uri
        }
        if (values == null || values.size() == 0) {
            NeloLocalData.getInnerLogger().logWarn("insert: ContentValues error!")
            return uri
        }

        return try {
            val what = uriMatcher.match(uri)
            if (what == LOG_EVENTS) {
                val db = try {
                    dbHelper!!.writableDatabase
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloLocalData.getInnerLogger().logWarn("db for insert turn not writable", e)
                    return uri
                }

                // All five keys must be present; any extra keys pass through to the insert as
                // columns.
                if (!values.containsKey("data") || !values.containsKey("upload_mark") ||
                    !values.containsKey("created_at") || !values.containsKey("url") ||
                    !values.containsKey("log_type")
                ) {
                    NeloLocalData.getInnerLogger().logWarn("insert: ContentValues missing necessary key! ")
                    return uri
                }

                // "_id" is the null-column hack, which only comes into play when values has no
                // entries, and the checks above exclude that.
                val item = db.insert(LOG_EVENT, "_id", values)
                ContentUris.withAppendedId(uri, item)
            } else {
                writeValue(what, values)
                uri
            }
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logWarn("db insert error", e)
            uri
        }
    }

    /**
     * The URI is not matched, so any URI updates the events table; the result is the number of
     * rows changed.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        if (!dbWritable) {
            NeloLocalData.getInnerLogger().logWarn("update: The current DB is not writable! ")
            return 0
        }

        return try {
            // The return in this catch leaves update itself, skipping the outer try's value.
            val db = try {
                dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloLocalData.getInnerLogger().logWarn("db for update turn not writable", e)
                return 0
            }
            db.update(LOG_EVENT, values, selection, selectionArgs)
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logWarn("db update error", e)
            0
        }
    }

    /**
     * Any URI other than the events path returns 0 without touching the database.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        if (!dbWritable) {
            NeloLocalData.getInnerLogger().logWarn("delete: The current DB is not writable! ")
            return 0
        }

        var count = 0
        try {
            val what = uriMatcher.match(uri)
            if (LOG_EVENTS == what) {
                try {
                    count = dbHelper!!.writableDatabase.delete(LOG_EVENT, selection, selectionArgs)
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloLocalData.getInnerLogger().logWarn("db for delete turn not writable", e)
                }
            }
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logWarn("db delete error", e)
        }
        return count
    }

    /**
     * Each row goes through insert, which repeats every check and swallows its own errors, so
     * count is the number of ContentValues passed, not the number of rows stored.
     */
    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        if (!dbWritable) {
            NeloLocalData.getInnerLogger().logWarn("bulkInsert: The current DB is not writable! ")
            return 0
        }

        var db: SQLiteDatabase? = null
        var count = 0
        try {
            try {
                db = dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloLocalData.getInnerLogger().logWarn("db for bulk insert turn not writable", e)
                return 0
            }

            // The rows inserted through insert share this database from the same helper, so they
            // commit together when setTransactionSuccessful is reached.
            db?.beginTransaction()
            count = values.size
            for (contentValues in values) {
                insert(uri, contentValues)
            }
            db?.setTransactionSuccessful()
        } catch (e: Exception) {
            NeloLocalData.getInnerLogger().logWarn("db bulk insert error", e)
        } finally {
            // Runs on every exit after the database was obtained; if an exception skipped
            // setTransactionSuccessful, the transaction is rolled back.
            db?.endTransaction()
        }
        return count
    }

    /**
     * Boxing Int values 2 to 5 yields cached Integer instances, so writes and readValueCursor
     * reads for the same code lock the same object.
     */
    fun writeValue(what: Int, values: ContentValues) {
        when (what) {
            EVENTS_CACHE_SIZE_NUM -> synchronized(EVENTS_CACHE_SIZE_NUM as Any) {
                val eventsCacheSize = values.getAsLong("events_cache_size")
                persistentCacheSize.setCacheSize(eventsCacheSize)
            }
            INSTALL_ID_NUM -> synchronized(INSTALL_ID_NUM as Any) {
                val installId = values.getAsString("install_id")
                val installIdFile = NeloLocalData.getInstallIdFile(context!!)
                Base64Config.writeString(installIdFile, installId)
            }
            PROJECT_VERSION_NUM -> synchronized(PROJECT_VERSION_NUM as Any) {
                val version = values.getAsString("project_version")
                val project = values.getAsString("project_token")
                // The file name depends on the encoded project token, so each token keeps its own
                // version file, and readValueCursor finds it by encoding the same token.
                val file = NeloLocalData.getProjectVersionFile(context!!, Base64Config.encode(project))
                Base64Config.writeString(file, version)
            }
            SUSPICIOUS_ANR_NUM -> synchronized(SUSPICIOUS_ANR_NUM as Any) {
                val eventsCacheSize = values.getAsString("suspicious_anr")
                val pre = context!!.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                // commit() writes synchronously, so a following query on this path sees the new
                // value.
                pre.edit().putString("suspicious_anr", eventsCacheSize).commit()
            }
        }
    }

    /**
     * Builds a MatrixCursor with one column named after the requested value and exactly one row
     * holding it.
     */
    fun readValueCursor(what: Int, project_token: String?): MatrixCursor {
        var columnName: String? = null
        var recordedObject: Any? = null

        when (what) {
            EVENTS_CACHE_SIZE_NUM -> synchronized(EVENTS_CACHE_SIZE_NUM as Any) {
                columnName = EVENTS_CACHE_SIZE
                recordedObject = persistentCacheSize.getCacheSize()
            }
            INSTALL_ID_NUM -> synchronized(INSTALL_ID_NUM as Any) {
                columnName = INSTALL_ID

                // An existing install id file is read back, with "-" as the default passed to
                // readString; otherwise a new id is generated, stored and returned.
                if (NeloLocalData.getInstallIdFile(context!!).exists()) {
                    val file = NeloLocalData.getInstallIdFile(context!!)
                    recordedObject = Base64Config.readString(file, "-")
                } else {
                    // No stored install id yet: generate and persist a new one
                    AppLogger.isReady = true

                    val installIdTemp = UUID.randomUUID()
                    val installIdString = ObjectCodec.uuidToString(installIdTemp)
                    recordedObject = installIdString

                    // The file is written only when the encoded id is non-empty, but the id is
                    // returned to the caller either way.
                    if (!TextUtils.isEmpty(installIdString)) {
                        val installIdFile = NeloLocalData.getInstallIdFile(context!!)
                        Base64Config.writeString(installIdFile, installIdString)
                    }

                    // Old local data is cleared only on the branch that creates a new install id.
                    NeloLocalData.clearOldLocalData(context!!)
                }
            }
            PROJECT_VERSION_NUM -> synchronized(PROJECT_VERSION_NUM as Any) {
                columnName = PROJECT_VERSION

                // A null project_token throws here; query catches it and returns null.
                val file = NeloLocalData.getProjectVersionFile(context!!, Base64Config.encode(project_token!!))
                recordedObject = Base64Config.readString(file, "NoSavedVersion")
            }
            SUSPICIOUS_ANR_NUM -> synchronized(SUSPICIOUS_ANR_NUM as Any) {
                columnName = SUSPICIOUS_ANR
                val pre = context?.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                // Holds null when no suspicious ANR string was ever written, so the row's single
                // value is null.
                recordedObject = pre?.getString("suspicious_anr", null)
            }
        }
        val cursor = MatrixCursor(arrayOf(columnName))
        cursor.addRow(arrayOf(recordedObject))
        return cursor
    }
}
