/*
 * Converts between Integer and Long in both directions: decode widens to Long, encode narrows to
 * Integer.
 */
package app.db;

public interface ValueConverter<T, S> {
  Long decode(Integer value);

  Integer encode(Long value);
}
