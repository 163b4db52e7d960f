package app.db;

import kotlin.jvm.functions.Function1;
import value.Cursor;

public abstract class MappedQuery<RowType> {
  private final Function1<Cursor, RowType> mapper;

  public MappedQuery(Function1<? super Cursor, ? extends RowType> mapper) {
    // The cast drops the wildcard bounds so the getter can return exact types.
    this.mapper = (Function1<Cursor, RowType>) mapper;
  }

  public final Function1<Cursor, RowType> getGetMapper() {
    return mapper;
  }
}
