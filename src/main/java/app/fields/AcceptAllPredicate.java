/*
 * Predicate that accepts every value; the one shared INSTANCE serves all callers.
 */
package app.fields;

public final class AcceptAllPredicate implements FieldPredicate<Object> {
  public static final AcceptAllPredicate INSTANCE = new AcceptAllPredicate();
  @Override
  public final boolean test(Object value) {
    return true;
  }
}
