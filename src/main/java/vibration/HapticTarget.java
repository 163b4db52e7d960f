package vibration;

/**
 * Something that gives the user haptic feedback.
 */
public interface HapticTarget {
    void performHaptic();
}
