/*
 * Factory methods for CornerBasedShape built from four corner sizes, plus a shared circle shape.
 */
package shape;

public final class CornerShapes {
    private static final CornerBasedShape CircleShape;

    static {
        // One 50% size serves all four corners, giving each corner half the shape's shorter side,
        // e.g. 30 px on a 100×60 shape.
        RelativeCornerSize relativeCornerSize = new RelativeCornerSize(50);
        CircleShape = new CornerBasedShape(relativeCornerSize, relativeCornerSize, relativeCornerSize, relativeCornerSize);
    }

    public static final CornerBasedShape allCorners(float size) {
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(size);
        return new CornerBasedShape(absoluteCornerSize, absoluteCornerSize, absoluteCornerSize, absoluteCornerSize);
    }

    public static final CornerBasedShape corners(float f, float f2, float f3, float f4) {
        return new CornerBasedShape(new AbsoluteCornerSize(f), new AbsoluteCornerSize(f2), new AbsoluteCornerSize(f3), new AbsoluteCornerSize(f4));
    }

    public static CornerBasedShape cornersWithDefaults(float f, float f2, float f3, float f4, int mask) {
        // Each set mask bit zeroes one argument before delegating: bit 1 the first, 2 the second,
        // 4 the third, 8 the fourth, so mask 5 zeroes f and f3.
        if ((mask & 1) != 0) {
            f = 0;
        }
        if ((mask & 2) != 0) {
            f2 = 0;
        }
        if ((mask & 4) != 0) {
            f3 = 0;
        }
        if ((mask & 8) != 0) {
            f4 = 0;
        }
        return corners(f, f2, f3, f4);
    }

    public static final CornerBasedShape getCircleShape() {
        return CircleShape;
    }
}
