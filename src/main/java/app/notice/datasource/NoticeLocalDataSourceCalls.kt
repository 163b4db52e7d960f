package app.notice.datasource

import app.notice.HistoryEntity
import app.notice2.Notice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// NoticeLocalDataSource's suspend calls; their bodies are the data source's lambdas.

/** The notices stored for the current account, earliest start first. */
suspend fun NoticeLocalDataSource.fetchNoticesAsc(): List<Notice> = FetchNoticesLambda(this)()

/** The last recorded fetch, or null before the first one. */
suspend fun NoticeLocalDataSource.queryHistory(): HistoryEntity? =
    withContext(Dispatchers.IO, QueryHistoryLambda(this, null).asBlock())

/** Records that the notices were fetched now. */
suspend fun NoticeLocalDataSource.insertHistory(): Unit = withContext(Dispatchers.IO, InsertHistoryLambda(this, null).asBlock())

/** Deletes [staleNotices] and saves [notices], in one transaction (the lambda hands its lists on in this order). */
suspend fun NoticeLocalDataSource.updateNotices(staleNotices: List<Notice>, notices: List<Notice>): Unit =
    withContext(Dispatchers.IO, UpdateNoticesLambda(this, staleNotices, notices, null).asBlock())

/** Sets when a notice's popup may show again (null: never) and returns the stored notices. */
suspend fun NoticeLocalDataSource.updatePopupAgainTime(popupAgainTimeMillis: Long?, uuid: String): List<Notice> =
    UpdatePopupAgainTimeLambda(this, popupAgainTimeMillis, uuid)()

@Suppress("UNCHECKED_CAST")
private fun <T> Function2<*, *, *>.asBlock() = this as suspend CoroutineScope.() -> T
