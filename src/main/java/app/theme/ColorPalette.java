package app.theme;

import graphics.Colors;

public final class ColorPalette {

    /**
     * The literals exceed the int range, so they are passed as long ARGB values.
     */
    public final static long colorToken01 = Colors.fromArgb(4278914577L);

    public final static long colorToken02 = Colors.fromArgb(4279506975L);

    public final static long colorToken03 = Colors.fromArgb(4279967784L);

    static {
        Colors.fromArgb(4280100142L);
        Colors.fromArgb(4280692280L);
    }

    public final static long colorToken04 = Colors.fromArgb(4284773253L);

    public final static long colorToken05 = Colors.fromArgb(4285958041L);

    public final static long colorToken06 = Colors.fromArgb(4288457142L);

    public final static long colorToken07 = Colors.fromArgb(4293915639L);

    public final static long colorToken08 = Colors.fromArgb(4278437722L);

    public final static long colorToken09 = Colors.fromArgb(4294069087L);

    public final static long colorToken10 = Colors.fromArgb(4279340543L);

    static {
        Colors.fromArgb(4288535542L);
    }
}
