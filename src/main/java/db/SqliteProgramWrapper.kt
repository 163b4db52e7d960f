package db

import android.database.sqlite.SQLiteProgram
import sql.SqlProgram

open class SqliteProgramWrapper(
    private val delegate: SQLiteProgram,
) : SqlProgram {
    final override fun bindLong(
        index: Int,
        value: Long,
    ) {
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
