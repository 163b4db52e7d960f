/*
 * The comparator swaps its arguments before calling compareNullable on their keys, which reverses
 * the order. Both arguments must be KeyedEntry instances, or the casts throw ClassCastException.
 */
package app.http.model;

import comparison.ComparisonUtils;
import java.util.Comparator;

// Orders entries by key, largest first.
public final class ReverseKeyComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonUtils.compareNullable(((KeyedEntry) second).key, ((KeyedEntry) first).key);
   }
}
