/*
 * Reads at most one row from a cursor with the row mapper of the given Query, giving null when
 * there are no rows.
 */
package app.db

import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.QueryResult

class SingleCursorMapper<T : Any>(
  val rowMapper: Query<T>
) : (SqlCursor) -> QueryResult.Value<T?> {
  override fun invoke(rs: SqlCursor): QueryResult.Value<T?> {
    return when {
      !rs.next().value -> QueryResult.Value(null)
      else -> {
        val item = rowMapper.mapper(rs)
        // A second row makes error() throw IllegalStateException naming the query.
        if (rs.next().value) {
          error("ResultSet returned more than 1 row for $rowMapper")
        }
        QueryResult.Value(item)
      }
    }
  }
}
