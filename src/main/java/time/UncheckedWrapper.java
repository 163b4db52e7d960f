/*
 * A RuntimeException that carries any throwable as its cause.
 */
package time;

public final class UncheckedWrapper extends RuntimeException {
    public UncheckedWrapper(Throwable th) {
        super(th);
    }
}
