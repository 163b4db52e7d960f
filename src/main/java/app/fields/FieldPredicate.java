/*
 * Single-method test on a value, implemented here by the accept-all and all-of predicates.
 */
package app.fields;

public interface FieldPredicate<T> {
  boolean test(T value);
}
