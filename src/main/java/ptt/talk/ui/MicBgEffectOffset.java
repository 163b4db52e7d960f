/*
 * Immutable pair of integer x and y offsets with value equality: two instances are equal when both
 * coordinates match, and the hash combines them as 31 * x + y.
 */
package ptt.talk.ui;

import app.support.BundleCreator;

public final class MicBgEffectOffset {
    public final int x;
    public final int y;

    public MicBgEffectOffset(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MicBgEffectOffset)) {
            return false;
        }
        MicBgEffectOffset that = (MicBgEffectOffset) other;
        if (this.x != that.x) {
            return false;
        }
        return this.y == that.y;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so for x=2 and y=3 the hash is 2*31+3 = 65.
        return Integer.hashCode(this.y) + (Integer.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        // The printed label is "PttMicBgEffectOffset", not the class name; for (2, 3) the text
        // begins "PttMicBgEffectOffset(x=2, y=".
        StringBuilder sb = new StringBuilder("PttMicBgEffectOffset(x=");
        sb.append(this.x);
        sb.append(", y=");
        return BundleCreator.appendIntAndChar(sb, this.y, ')');
    }
}
