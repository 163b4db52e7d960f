/*
 * Corner size fixed in dp, turned into pixels by the density alone.
 */
package shape;

import androidx.compose.ui.unit.Density;

public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    @Override
    public final float toPx(long shapeSize, Density density) {
        // Shape size is ignored: 4 dp at density 2.5 gives 10 px.
        return density.getDensity() * this.size;
    }

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize)) {
            return false;
        }
        // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, matching Float.hashCode.
        return Float.compare(this.size, ((AbsoluteCornerSize) obj).size) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.size + ".dp)";
    }
}
