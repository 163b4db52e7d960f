package shape;

/**
 * size is in dp, as toString shows. toPx ignores shapeSize, so the result depends only on size and
 * density.
 */
public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    @Override
    public final float toPx(long shapeSize, K0.c_2 density) {
        return density.B0(this.size);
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
        return K0.f_2.a(this.size, ((AbsoluteCornerSize) obj).size);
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
