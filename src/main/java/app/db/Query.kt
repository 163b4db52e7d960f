package app.db

import value.Cursor
import value.Driver
import value.ValueHolder

public class Query<out RowType : Any>(
  val identifier: Int,
  private val queryKeys: Array<String>,
  private val driver: Driver,
  private val fileName: String,
  private val label: String,
  private val query: String,
  mapper: (Cursor) -> RowType
) : ListenableMappedQuery<RowType>(mapper) {
  /**
   * This mapper is applied to the whole cursor and is separate from the per-row mapper passed to
   * the constructor.
   */
  fun <R> execute(
    mapper: (Cursor) -> ValueHolder<R>
  ): ValueHolder<R> {
    return driver.executeQuery(
        identifier = identifier,
        sql = query,
        mapper = mapper
    )
  }

  /**
   * Used in error messages, such as the one from SingleCursorMapper.
   */
  override fun toString(): String = "$fileName:$label"
}
