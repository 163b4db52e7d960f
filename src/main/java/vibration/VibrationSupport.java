/*
 * Holds only an empty nested Companion reached through a static field.
 */
package vibration;

public final class VibrationSupport {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
