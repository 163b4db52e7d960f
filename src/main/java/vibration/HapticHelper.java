/*
 * Singleton holder whose only member is its shared INSTANCE.
 */
package vibration;

public final class HapticHelper {
    public static final HapticHelper INSTANCE = new HapticHelper();
}
