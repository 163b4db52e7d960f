/*
 * A generic class with one type parameter and no members.
 */
package holder;

public final class Box<T> {
}
