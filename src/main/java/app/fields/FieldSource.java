package app.fields;

/**
 * Supplies a lookup and a filter for values of type T.
 */
public interface FieldSource<T> {
  je.e_2<T> getLookup();

  ke.u_2<T> getFilter();
}
