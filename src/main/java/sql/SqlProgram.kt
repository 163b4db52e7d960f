package sql

import java.io.Closeable

/**
 * A compiled SQL statement whose `?` parameters are bound by index before it runs; bindLong takes
 * the value first.
 */
interface SqlProgram : Closeable {
    fun bindLong(value: Long, index: Int)

    fun bindString(index: Int, value: String)

    fun bindNull(index: Int)
}
