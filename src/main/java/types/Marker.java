/*
 * Generic interface with no members; implementing it adds no methods.
 */
package types;

public interface Marker<T> {
}
