/*
 * Maps the first row of a cursor through a CursorMapper and closes the cursor afterwards, turning
 * any failure into a null result and a logged error.
 */
package app.chat.fileinfo

import android.database.Cursor
import com.google.common.io.Closeables
import logging.LoggerFactory
import java.io.Closeable
import java.io.IOException

class CursorTemplate {

    interface CursorMapper<T> {
        fun map(cursor: Cursor): AttachmentInfo
    }

    companion object {
        private val log = LoggerFactory.getLogger("Chat")

        /**
         * Guava's close with true accepts null and swallows an IOException on its own.
         */
        fun closeQuietly(closeable: Closeable?) {
            try {
                Closeables.close(closeable, true)
            } catch (e: IOException) {
                log.debug(e) { "CursorTemplate Exception :closeInternal error" }
            }
        }

        /**
         * Returns null for a null cursor, an empty cursor, or any exception thrown by the mapper;
         * only the first row is mapped. The finally block closes the cursor in every case, so
         * callers must not use it again.
         */
        fun findForObject(cursor: Cursor?, mapper: CursorMapper<Any>): AttachmentInfo? {
            var t: AttachmentInfo? = null
            try {
                if (cursor?.moveToFirst() == true) {
                    t = mapper.map(cursor)
                }
            } catch (e: IllegalStateException) {
                log.error(e) { "CursorTemplate.findForObject: IllegalStateException" }
            } catch (e: Exception) {
                log.error(e) { "CursorTemplate.findForObject: CURSOR TEMPLATE ERROR" }
            } finally {
                closeQuietly(cursor)
            }
            return t
        }
    }
}
