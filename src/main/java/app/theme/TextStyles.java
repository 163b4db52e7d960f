/*
 * Builds a fixed set of Compose text styles once, when the class is first loaded, and exposes each
 * through its own static getter. Every style comes from TextStyleFactory.textStyle, given a size
 * and a font weight, so a change to that factory changes them all. The fields are private and
 * final, so callers cannot replace a style, and each getter returns the same instance on every
 * call.
 */
package app.theme;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

public final class TextStyles {
    private static final TextStyle Title12Bold;
    private static final TextStyle SttPlayingTimeTextStyle;
    private static final TextStyle Title14Bold;
    private static final TextStyle Body13Regular;
    private static final TextStyle Button14Regular;
    private static final TextStyle Body14Regular;
    private static final TextStyle Body15Regular;
    private static final TextStyle Body16Regular;
    private static final TextStyle Title16Bold;
    private static final TextStyle Title18Bold;
    private static final TextStyle Title20Bold;
    private static final TextStyle Title22Bold;
    private static final TextStyle Title24Bold;
    private static final TextStyle Title30Bold;
    private static final TextStyle Body10Regular;
    private static final TextStyle Body11Regular;
    private static final TextStyle Body12Regular;

    static {
        // The number in each name is the font size in sp; for example, Title30Bold uses 30. Bold,
        // regular or another weight follows the name. No style depends on another, so the order
        // of these assignments does not matter.
        Title30Bold = TextStyleFactory.textStyle(30, FontWeight.Companion.getBold());
        Title24Bold = TextStyleFactory.textStyle(24, FontWeight.Companion.getBold());
        Title22Bold = TextStyleFactory.textStyle(22, FontWeight.Companion.getBold());
        Title20Bold = TextStyleFactory.textStyle(20, FontWeight.Companion.getBold());
        Title18Bold = TextStyleFactory.textStyle(18, FontWeight.Companion.getBold());
        Title16Bold = TextStyleFactory.textStyle(16, FontWeight.Companion.getBold());
        // Shares 16 sp with Title16Bold and differs only in weight.
        Body16Regular = TextStyleFactory.textStyle(16, FontWeight.Companion.getNormal());
        Body15Regular = TextStyleFactory.textStyle(15, FontWeight.Companion.getNormal());
        Body14Regular = TextStyleFactory.textStyle(14, FontWeight.Companion.getNormal());
        // Named through W400, the same weight as Normal that the Body styles use.
        Button14Regular = TextStyleFactory.textStyle(14, FontWeight.Companion.getW400());
        Body13Regular = TextStyleFactory.textStyle(13, FontWeight.Companion.getNormal());
        // Shares 14 sp with Body14Regular, Button14Regular and SttPlayingTimeTextStyle; only the
        // weight tells them apart.
        Title14Bold = TextStyleFactory.textStyle(14, FontWeight.Companion.getBold());
        Title12Bold = TextStyleFactory.textStyle(12, FontWeight.Companion.getBold());
        Body12Regular = TextStyleFactory.textStyle(12, FontWeight.Companion.getNormal());
        Body11Regular = TextStyleFactory.textStyle(11, FontWeight.Companion.getNormal());
        Body10Regular = TextStyleFactory.textStyle(10, FontWeight.Companion.getNormal());
        // Breaks the naming pattern: its 14 sp size is not in the name, and it uses Medium, a
        // weight between the Normal and Bold used by every other style.
        SttPlayingTimeTextStyle = TextStyleFactory.textStyle(14, FontWeight.Companion.getMedium());
    }

    /**
     * Each getter returns the style built in the static block and never builds a new one, so
     * repeated calls are cheap.
     */
    public static final TextStyle getBody10Regular() {
        return Body10Regular;
    }

    public static final TextStyle getBody11Regular() {
        return Body11Regular;
    }

    public static final TextStyle getBody12Regular() {
        return Body12Regular;
    }

    public static final TextStyle getBody13Regular() {
        return Body13Regular;
    }

    public static final TextStyle getBody14Regular() {
        return Body14Regular;
    }

    public static final TextStyle getBody15Regular() {
        return Body15Regular;
    }

    public static final TextStyle getBody16Regular() {
        return Body16Regular;
    }

    /**
     * Matches Body14Regular in size and weight, because W400 and Normal are the same weight.
     */
    public static final TextStyle getButton14Regular() {
        return Button14Regular;
    }

    /**
     * The only getter whose style uses Medium weight.
     */
    public static final TextStyle getSttPlayingTimeTextStyle() {
        return SttPlayingTimeTextStyle;
    }

    public static final TextStyle getTitle12Bold() {
        return Title12Bold;
    }

    public static final TextStyle getTitle14Bold() {
        return Title14Bold;
    }

    public static final TextStyle getTitle16Bold() {
        return Title16Bold;
    }

    public static final TextStyle getTitle18Bold() {
        return Title18Bold;
    }

    public static final TextStyle getTitle20Bold() {
        return Title20Bold;
    }

    public static final TextStyle getTitle22Bold() {
        return Title22Bold;
    }

    public static final TextStyle getTitle24Bold() {
        return Title24Bold;
    }

    /**
     * The largest style here, at 30 sp.
     */
    public static final TextStyle getTitle30Bold() {
        return Title30Bold;
    }
}
