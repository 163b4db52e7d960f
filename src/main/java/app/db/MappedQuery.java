/*
 * Holds the function that turns one cursor row into a value of the row type, and exposes it
 * through a final getter that subclasses cannot override.
 */
package app.db;

import kotlin.jvm.functions.Function1;
import app.cash.sqldelight.db.SqlCursor;

public abstract class MappedQuery<RowType> {
  private final Function1<SqlCursor, RowType> mapper;

  public MappedQuery(Function1<? super SqlCursor, ? extends RowType> mapper) {
    // The wildcard bounds accept a function that takes any supertype of the cursor and returns any
    // subtype of the row type. Such a function can still be called with a cursor and still yields
    // a row value, so the cast lets it be stored under the plain cursor-to-row type.
    this.mapper = (Function1<SqlCursor, RowType>) mapper;
  }

  public final Function1<SqlCursor, RowType> getMapper() {
    return mapper;
  }
}
