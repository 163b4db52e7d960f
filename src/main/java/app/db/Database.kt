package app.db

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.core.PlatformPort
import app.notice.BaseQuery
import app.notice.NoticeEntity
import app.notice.NoticeEntityQueries

/**
 * The notice database on one driver: the notice queries and the fetch-history queries.
 */
class Database(driver: SqlDriver, noticeEntityAdapter: NoticeEntity.Adapter) : TransacterImpl(driver), PlatformPort {
    private val repository = NoticeEntityQueries(driver, noticeEntityAdapter)
    private val policy = BaseQuery(driver)

    override fun getRepository(): NoticeEntityQueries = repository

    override fun getPolicy(): BaseQuery = policy
}
