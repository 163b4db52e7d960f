/*
 * Lets a plain Kotlin function serve as an SQLiteDatabase.CursorFactory.
 */
package db

import android.database.Cursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

internal class CursorFactoryAdapter(
    @JvmField val callback: (SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?) -> Any?,
) : SQLiteDatabase.CursorFactory {
    /**
     * Passes all four arguments to the callback unchanged; the cast throws if the callback returns
     * null or a value that is not a Cursor.
     */
    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?,
    ): Cursor = callback(db, masterQuery, editTable, query) as Cursor
}
