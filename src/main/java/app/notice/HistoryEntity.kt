package app.notice

import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

/** One row of the fetch history (history.sq): a time at which the notices were fetched. */
data class HistoryEntity(val fetchedTime: Long)

/** getLastFetchedTime's row: its column as a [HistoryEntity]. */
class HistoryEntityTarget : (Long) -> HistoryEntity {
    override fun invoke(fetchedTime: Long): HistoryEntity = HistoryEntity(fetchedTime)
}

/** Reads getLastFetchedTime's one column and hands it to [target]. */
class HistoryEntityMapper(private val target: HistoryEntityTarget) : (SqlCursor) -> HistoryEntity {
    override fun invoke(cursor: SqlCursor): HistoryEntity = target(cursor.getLong(0)!!)
}

/** Binds insertHistory's one parameter, the fetch time. */
class HistoryEntityBinder(private val fetchedTime: Long) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) = statement.bindLong(0, fetchedTime)
}

/** Names the table that insertHistory changes, for its listeners. */
class HistoryEntityEmitter : ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) = emit("historyEntity")
}
