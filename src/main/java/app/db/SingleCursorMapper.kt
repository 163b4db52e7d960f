package app.db

import value.Cursor
import value.ValueHolder

class SingleCursorMapper<T : Any>(
  val rowMapper: Query<T>
) : (Cursor) -> ValueHolder.Value<T?> {
  override fun invoke(rs: Cursor): ValueHolder.Value<T?> {
    return when {
      // No rows gives a null value rather than an error.
      !rs.next().value -> ValueHolder.Value(null)
      else -> {
        val item = rowMapper.mapper(rs)
        // A second row throws IllegalStateException, naming the query as fileName:label.
        if (rs.next().value) {
          error("ResultSet returned more than 1 row for $rowMapper")
        }
        ValueHolder.Value(item)
      }
    }
  }
}
