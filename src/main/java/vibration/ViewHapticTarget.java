/*
 * Implements HapticTarget for a single View: performHaptic reads the support companion and the
 * helper singleton, then asks the view to perform haptic feedback with constant 9.
 */
package vibration;

import android.view.View;

public final class ViewHapticTarget implements HapticTarget {
    private final View view;

    public ViewHapticTarget(View view) {
        this.view = view;
    }

    @Override // vibration.HapticTarget
    public final void performHaptic() {
        VibrationSupport.Companion.getClass();
        HapticHelper hapticHelper = HapticHelper.INSTANCE;
        hapticHelper.getClass();
        hapticHelper.getClass();
        this.view.performHapticFeedback(9);
    }
}
