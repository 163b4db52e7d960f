/*
 * Extends the mapped query with a nested listener type whose only callback takes no arguments. The
 * constructor passes the row mapper on to the parent unchanged.
 */
package app.db;

import kotlin.jvm.functions.Function1;

public abstract class ListenableMappedQuery<RowType> extends MappedQuery<RowType> {
  public ListenableMappedQuery(Function1 mapper) {
    super(mapper);
  }

  public interface Listener {
    void onChange();
  }
}
