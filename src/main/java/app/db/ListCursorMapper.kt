/*
 * Maps every row of a SQLDelight cursor into a list, using the row mapper of the given Query.
 */
package app.db

import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.QueryResult

class ListCursorMapper<T : Any>(
  val rowMapper: Query<T>
) : (SqlCursor) -> QueryResult.Value<ArrayList<T>> {
  override fun invoke(rs: SqlCursor): QueryResult.Value<ArrayList<T>> {
    val list = arrayListOf<T>()
    // Rows are read only after next() succeeds, so an empty result gives an empty list.
    while (rs.next().value) {
      list.add(rowMapper.mapper.invoke(rs))
    }
    return QueryResult.Value(list)
  }
}
