/*
 * Exposes an Android SQLiteProgram through the SqlProgram interface by forwarding each bind and
 * close call to the wrapped program.
 */
package db

import android.database.sqlite.SQLiteProgram
import sql.SqlProgram

open class SqliteProgramWrapper(
    private val delegate: SQLiteProgram,
) : SqlProgram {
    final override fun bindLong(
        value: Long,
        index: Int,
    ) {
        // SqlProgram takes the value first but SQLiteProgram takes the index first, so the
        // arguments are swapped here.
        delegate.bindLong(index, value)
    }

    final override fun close() {
        delegate.close()
    }

    final override fun bindString(
        index: Int,
        value: String,
    ) {
        delegate.bindString(index, value)
    }

    final override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }
}
