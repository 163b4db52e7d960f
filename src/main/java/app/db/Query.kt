/*
 * Runs one fixed SQL string through a SqlDriver. The caller picks how the cursor becomes a result,
 * such as a list or a single row.
 */
package app.db

import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.QueryResult

public class Query<RowType : Any>(
  val identifier: Int,
  private val queryKeys: Array<String>,
  private val driver: SqlDriver,
  private val fileName: String,
  private val label: String,
  private val query: String,
  mapper: (SqlCursor) -> RowType
) : ListenableMappedQuery<RowType>(mapper) {
  fun <R> execute(
    mapper: (SqlCursor) -> QueryResult<R>
  ): QueryResult<R> {
    // Parameters is 0, so no values are bound and the SQL text must be complete as given.
    return driver.executeQuery(
        identifier = identifier,
        sql = query,
        mapper = mapper,
        parameters = 0
    )
  }

  /**
   * Used in error messages, such as SingleCursorMapper's, in the form fileName:label.
   */
  override fun toString(): String = "$fileName:$label"
}
