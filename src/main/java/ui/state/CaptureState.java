/*
 * Immutable value of three capture flags with value-based equality; copy builds a changed
 * instance, and a bit mask selects which flags keep their current value.
 */
package ui.state;

import strings.ContactListToStringHelper;

public final class CaptureState {

    public final boolean isImageUpdated;
    public final boolean isAutoScan;
    public final boolean isMultiWindowMode;

    public CaptureState() {
        // Mask 7 includes bit 2, so the default state has auto-scan on and the other two flags
        // off.
        this(false, 7);
    }

    public CaptureState(boolean isAutoScan, int defaultValue) {
        // Bit 2 of the mask forces auto-scan on whatever the argument says; the other two flags
        // are always false here, so (false, 0) gives all three flags off.
        this(false, (defaultValue & 2) != 0 ? true : isAutoScan, false);
    }

    public CaptureState(boolean isImageUpdated, boolean isAutoScan, boolean isMultiWindowMode) {
        this.isImageUpdated = isImageUpdated;
        this.isAutoScan = isAutoScan;
        this.isMultiWindowMode = isMultiWindowMode;
    }

    /**
     * Each set mask bit keeps the old value instead of the argument: 1 for image updated, 2 for
     * auto-scan, 4 for multi-window; for example, mask 6 with z true changes only isImageUpdated,
     * to true.
     */
    public static CaptureState copy(CaptureState captureState, boolean z, boolean z2, boolean z3, int i) {
        if ((i & 1) != 0) {
            z = captureState.isImageUpdated;
        }
        if ((i & 2) != 0) {
            z2 = captureState.isAutoScan;
        }
        if ((i & 4) != 0) {
            z3 = captureState.isMultiWindowMode;
        }
        return new CaptureState(z, z2, z3);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaptureState)) {
            return false;
        }
        CaptureState other = (CaptureState) obj;
        if (this.isImageUpdated != other.isImageUpdated) {
            return false;
        }
        if (this.isAutoScan != other.isAutoScan) {
            return false;
        }
        return this.isMultiWindowMode == other.isMultiWindowMode;
    }

    @Override
    public int hashCode() {
        int imageUpdated = this.isImageUpdated ? 1 : 0;
        int autoScan = this.isAutoScan ? 1 : 0;
        int multiWindow = this.isMultiWindowMode ? 1 : 0;
        // Each flag counts as 0 or 1 in base 31, so (true, true, false) gives (31 + 1) * 31 = 992,
        // and all eight flag combinations hash differently.
        return (((imageUpdated * 31) + autoScan) * 31) + multiWindow;
    }

    @Override
    public String toString() {
        return ContactListToStringHelper.appendAndBuild(new StringBuilder("CaptureStateHolder(isImageUpdated=").append(this.isImageUpdated)
                .append(", isAutoScan=").append(this.isAutoScan)
                .append(", isMultiWindowMode="), this.isMultiWindowMode, ')');
    }
}
