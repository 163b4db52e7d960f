/*
 * Creates the single fetch-history table, keyed by fetchedTime so that each time value can appear
 * only once; Database.Schema.create calls it after building the notice table.
 */
package app.db

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * The fetch-history table that history.sq reads and writes: one row per fetch time.
 */
object HistorySchema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        driver.execute(null, "CREATE TABLE historyEntity (fetchedTime INTEGER NOT NULL PRIMARY KEY)", 0)
        return QueryResult.Unit
    }

    /**
     * Nothing to migrate at version 1; returns without touching the driver.
     */
    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
}
