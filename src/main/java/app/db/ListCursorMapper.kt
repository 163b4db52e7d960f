package app.db

import value.Cursor
import value.ValueHolder

class ListCursorMapper<T : Any>(
  val rowMapper: Query<T>
) : (Cursor) -> ValueHolder.Value<ArrayList<T>> {
  override fun invoke(rs: Cursor): ValueHolder.Value<ArrayList<T>> {
    val list = arrayListOf<T>()
    // Reads every remaining row in order; an empty cursor yields an empty list.
    while (rs.next().value) {
      list.add(rowMapper.mapper.invoke(rs))
    }
    return ValueHolder.Value(list)
  }
}
