/*
 * Corner size given as a percentage of the shape's shorter side.
 */
package shape;

import androidx.compose.ui.unit.Density;

public final class RelativeCornerSize implements CornerSize {
    public final float percent;

    @Override
    public final float toPx(long shapeSize, Density density) {
        // shapeSize packs two float bit patterns, one in the high 32 bits and one in the low; the
        // smaller absolute value of the two is used.
        float dimension = Math.min(Math.abs(Float.intBitsToFloat((int) (shapeSize >> 32))), Math.abs(Float.intBitsToFloat((int) shapeSize)));
        // E.g. 25 percent of a 200×80 shape gives 0.25 × 80 = 20 px.
        return (this.percent / 100.0f) * dimension;
    }

    public RelativeCornerSize(float percent) {
        this.percent = percent;
        // Out-of-range percents throw before the object can be used.
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeCornerSize)) {
            return false;
        }
        return Float.compare(this.percent, ((RelativeCornerSize) obj).percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}
