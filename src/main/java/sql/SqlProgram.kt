package sql

import java.io.Closeable

/**
 * A compiled SQL statement whose `?` parameters are bound by index before it runs.
 */
interface SqlProgram : Closeable {
    fun bindLong(index: Int, value: Long)

    fun bindString(index: Int, value: String)

    fun bindNull(index: Int)
}
