/*
 * An IllegalArgumentException that carries another throwable as its cause.
 */
package time;

public final class IllegalArgumentWrapper extends IllegalArgumentException {
    public IllegalArgumentWrapper(Throwable th) {
        super(th);
    }
}
