package app.cyvevik.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import anr.SuspiciousAnrRecord
import app.config.SdkSettings
import app.cyvevik.common.ObjectCodec
import app.logger.AppLogger
import app.logging4.LogRecord

/**
 * The SDK's storage adapter: reads and writes the log buffer and the small stored values through
 * NeloDataContentProvider, so that every process of the app shares one buffer.
 */
object AppVersionStore {
    private const val BATCH_SIZE = 50

    val context: Context
        get() = AppLogger.context

    private fun uri(path: String): Uri =
        Uri.parse("content://" + context.packageName + ".NeloDataContentProvider/" + path)

    private fun <T> query(path: String, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?, read: (Cursor) -> T): T? =
        context.contentResolver.query(uri(path), projection, selection, args, order)?.use(read)

    private fun where(url: String?, logType: Int?, extra: String?): Pair<String?, Array<String>> {
        val clauses = ArrayList<String>()
        val args = ArrayList<String>()
        if (extra != null) clauses.add(extra)
        if (url != null) { clauses.add("url = ?"); args.add(url) }
        if (logType != null) { clauses.add("log_type = ?"); args.add(logType.toString()) }
        return Pair(if (clauses.isEmpty()) null else clauses.joinToString(" AND "), args.toTypedArray())
    }

    private fun countEvents(url: String?, logType: Int?): Int {
        val (selection, args) = where(url, logType, null)
        return query("events", arrayOf("COUNT(*)"), selection, args, null) { if (it.moveToFirst()) it.getInt(0) else 0 } ?: 0
    }

    /**
     * Stores a record and returns how many records are buffered, -2 when the buffer has grown past
     * SdkSettings.maxFileSize (flush now), or -1 when the record could not be stored.
     */
    fun insertLog(log: LogRecord): Int {
        val values = ContentValues().apply {
            put("data", log.toJson().toString())
            put("upload_mark", 0)
            put("created_at", log.time)
            put("url", log.projectUrl)
            put("log_type", log.logType.getValue())
        }
        val inserted = context.contentResolver.insert(uri("events"), values)
        if ((inserted?.lastPathSegment?.toLongOrNull() ?: -1L) < 0) {
            return -1
        }
        val size = query("events", arrayOf("SUM(LENGTH(data))"), null, null, null) { if (it.moveToFirst()) it.getLong(0) else 0L } ?: 0L
        return if (size > SdkSettings.maxFileSize) -2 else countEvents(null, null)
    }

    fun getApiUrls(logType: Int?): List<String> {
        val (selection, args) = where(null, logType, null)
        return query("events", arrayOf("DISTINCT url"), selection, args, null) { cursor ->
            val urls = ArrayList<String>()
            while (cursor.moveToNext()) urls.add(cursor.getString(0))
            urls
        } ?: emptyList()
    }

    /**
     * The oldest buffered records for url (and logType): [id of the last one, JSON array of them],
     * or null when there are none.
     */
    fun generateDataString(url: String, logType: Int?): Array<String?>? {
        val (selection, args) = where(url, logType, null)
        return query("events", arrayOf("_id", "data"), selection, args, "_id ASC LIMIT $BATCH_SIZE") { cursor ->
            var lastId: String? = null
            val items = ArrayList<String>()
            while (cursor.moveToNext()) {
                lastId = cursor.getString(0)
                items.add(cursor.getString(1))
            }
            if (items.isEmpty()) null else arrayOf(lastId, items.joinToString(",", "[", "]"))
        }
    }

    /**
     * Deletes the records up to lastId for url (and logType); returns how many of them are left.
     */
    fun deleteEvents(lastId: String?, logType: Int?, url: String): Int {
        val (selection, args) = where(url, logType, "_id <= ?")
        context.contentResolver.delete(uri("events"), selection, arrayOf(lastId.toString()) + args)
        return countEvents(url, logType)
    }

    fun deleteOldEvents(createdBefore: Long, logType: Int?) {
        val (selection, args) = where(null, logType, "created_at < ?")
        context.contentResolver.delete(uri("events"), selection, arrayOf(createdBefore.toString()) + args)
    }

    fun deleteAll() {
        context.contentResolver.delete(uri("events"), null, null)
    }

    private fun readValue(path: String, selection: String?): String? =
        query(path, null, selection, null, null) { if (it.moveToFirst()) it.getString(0) else null }

    private fun writeValue(path: String, values: ContentValues) {
        context.contentResolver.insert(uri(path), values)
    }

    fun getInstallId(): String = readValue("install_id", null).toString()

    fun getSavedVersion(projectToken: String): String = readValue("project_version", projectToken).toString()

    fun saveVersion(version: String, projectToken: String) =
        writeValue("project_version", ContentValues().apply {
            put("project_version", version)
            put("project_token", projectToken)
        })

    fun setCacheSize(size: Long) = writeValue("events_cache_size", ContentValues().apply { put("events_cache_size", size) })

    /**
     * The suspicious ANR record saved for each process name, or null when none is saved.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadSuspiciousAnrs(): Map<String, SuspiciousAnrRecord>? =
        ObjectCodec.base64ToObject(readValue("suspicious_anr", null)) as? Map<String, SuspiciousAnrRecord>

    /**
     * Saves the record for the process, or with null removes the one saved for it.
     */
    fun saveSuspiciousAnr(record: SuspiciousAnrRecord?, processName: String?) {
        val map = HashMap(loadSuspiciousAnrs() ?: emptyMap())
        val key = processName.toString()
        if (record == null) map.remove(key) else map[key] = record
        writeValue("suspicious_anr", ContentValues().apply { put("suspicious_anr", ObjectCodec.objectToBase64(map)) })
    }
}
