/*
 * Wraps one SQL driver as the notice database: the notice and fetch-history query objects share
 * that driver and run inside this object's transactions, and the nested Schema builds both tables
 * on a fresh database.
 */
package app.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.core.PlatformPort
import app.notice.BaseQuery
import app.notice.NoticeEntity
import app.notice.NoticeEntityQueries

/**
 * The notice database on one driver: the notice queries and the fetch-history queries.
 */
class Database(driver: SqlDriver, noticeEntityAdapter: NoticeEntity.Adapter) : TransacterImpl(driver), PlatformPort {
    /**
     * Built once per database and returned as they are by the getters, so every caller shares
     * these instances.
     */
    private val repository = NoticeEntityQueries(driver, noticeEntityAdapter)
    private val policy = BaseQuery(driver)

    override fun getRepository(): NoticeEntityQueries = repository

    override fun getPolicy(): BaseQuery = policy

    /** The notice table, in the column order of NoticeEntityQueries, and the fetch history. */
    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, "CREATE TABLE noticeEntity (uuid TEXT NOT NULL PRIMARY KEY, type INTEGER NOT NULL, " +
                "startTime INTEGER NOT NULL, gtmTime INTEGER, isPopup INTEGER NOT NULL, title TEXT NOT NULL, " +
                "popupContent TEXT NOT NULL, detailUrl TEXT NOT NULL, updateVersion TEXT, downloadLinkUrl TEXT, " +
                "isForceUpdate INTEGER, isNew INTEGER NOT NULL, popupAgainMillis INTEGER, isActive INTEGER NOT NULL, " +
                "popupType INTEGER NOT NULL)", 0)
            // The notice table is created here and the history table by HistorySchema, so one
            // create call sets up both; its result is returned.
            return HistorySchema.create(driver)
        }

        /**
         * At version 1 there is no older schema to upgrade from, so migrate changes nothing.
         */
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
