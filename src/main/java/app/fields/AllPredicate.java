/*
 * Predicate that passes only when every wrapped predicate passes, checking them in list order.
 */
package app.fields;

import java.util.ArrayList;
import java.util.List;

public final class AllPredicate<T> implements FieldPredicate<T> {

  private final List<FieldPredicate<T>> predicates;

  public AllPredicate(ArrayList predicates) {
    super();
    this.predicates = predicates;
  }

  @Override
  public final boolean test(T value) {

    return all(value, predicates);
  }

  /**
   * allMatch stops at the first predicate that returns false, and it returns true when the list is
   * empty.
   */
  private static <T> boolean all(T value, List<FieldPredicate<T>> predicates) {
    return predicates.stream().allMatch(
            (lambda) -> lambda.test(value)
    );
  }
}
