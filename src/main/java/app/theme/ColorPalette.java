/*
 * Defines Compose colors as packed long values, each built from a 32-bit ARGB value written as a
 * long literal. The static block builds one more color and discards the result.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorPalette {

    /**
     * From Java, the Color value class appears as its underlying long, which is why these fields
     * are long.
     */
    public final static long colorToken01 = ColorKt.Color(4278914577L);

    public final static long colorToken02 = ColorKt.Color(4279506975L);

    public final static long colorToken03 = ColorKt.Color(4279967784L);

    public final static long badgeBackground = ColorKt.Color(4280100142L);

    static {
        ColorKt.Color(4280692280L);
    }

    public final static long colorToken04 = ColorKt.Color(4284773253L);

    public final static long colorToken05 = ColorKt.Color(4285958041L);

    public final static long colorToken06 = ColorKt.Color(4288457142L);

    public final static long colorToken07 = ColorKt.Color(4293915639L);

    public final static long colorToken08 = ColorKt.Color(4278437722L);

    public final static long colorToken09 = ColorKt.Color(4294069087L);

    public final static long colorToken10 = ColorKt.Color(4279340543L);

    public final static long badgeForeground = ColorKt.Color(4288535542L);
}
