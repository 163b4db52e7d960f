package app.theme;

import strings.FontWeight;

import app.codec.SerializationUtilsKt;

import androidx.compose.ui.text.E_2;

public final class TextStyles {
    private static final E_2 Title12Bold;
    private static final E_2 SttPlayingTimeTextStyle;
    private static final E_2 Title14Bold;
    private static final E_2 Body13Regular;
    private static final E_2 Button14Regular;
    private static final E_2 Body14Regular;
    private static final E_2 Body15Regular;
    private static final E_2 Body16Regular;
    private static final E_2 Title16Bold;
    private static final E_2 Title18Bold;
    private static final E_2 Title20Bold;
    private static final E_2 Title22Bold;
    private static final E_2 Title24Bold;
    private static final E_2 Title30Bold;
    private static final E_2 Body10Regular;
    private static final E_2 Body11Regular;
    private static final E_2 Body12Regular;

    static {
        // The number in each name is the size passed to packIntSize; for example, Title30Bold uses
        // 30. Bold, regular or another weight follows the name. The third argument is identical
        // for every style. No style depends on another, so the order of these assignments does not
        // matter.
        Title30Bold = new E_2(SerializationUtilsKt.packIntSize(30), FontWeight.bold(), 16777209);
        Title24Bold = new E_2(SerializationUtilsKt.packIntSize(24), FontWeight.bold(), 16777209);
        Title22Bold = new E_2(SerializationUtilsKt.packIntSize(22), FontWeight.bold(), 16777209);
        Title20Bold = new E_2(SerializationUtilsKt.packIntSize(20), FontWeight.bold(), 16777209);
        Title18Bold = new E_2(SerializationUtilsKt.packIntSize(18), FontWeight.bold(), 16777209);
        Title16Bold = new E_2(SerializationUtilsKt.packIntSize(16), FontWeight.bold(), 16777209);
        Body16Regular = new E_2(SerializationUtilsKt.packIntSize(16), FontWeight.regular(), 16777209);
        Body15Regular = new E_2(SerializationUtilsKt.packIntSize(15), FontWeight.regular(), 16777209);
        Body14Regular = new E_2(SerializationUtilsKt.packIntSize(14), FontWeight.regular(), 16777209);
        // Uses the button weight, not the plain regular weight used by the Body styles.
        Button14Regular = new E_2(SerializationUtilsKt.packIntSize(14), FontWeight.buttonRegular(), 16777209);
        Body13Regular = new E_2(SerializationUtilsKt.packIntSize(13), FontWeight.regular(), 16777209);
        // Same size as Body14Regular and Button14Regular; only the weight differs.
        Title14Bold = new E_2(SerializationUtilsKt.packIntSize(14), FontWeight.bold(), 16777209);
        Title12Bold = new E_2(SerializationUtilsKt.packIntSize(12), FontWeight.bold(), 16777209);
        Body12Regular = new E_2(SerializationUtilsKt.packIntSize(12), FontWeight.regular(), 16777209);
        Body11Regular = new E_2(SerializationUtilsKt.packIntSize(11), FontWeight.regular(), 16777209);
        Body10Regular = new E_2(SerializationUtilsKt.packIntSize(10), FontWeight.regular(), 16777209);
        // Size 14 with its own weight, unlike the other 14-size styles.
        SttPlayingTimeTextStyle = new E_2(SerializationUtilsKt.packIntSize(14), FontWeight.sttPlayingTime(), 16777209);
    }

    /**
     * Each getter returns the single instance built during class initialization. All callers share
     * that object, and no copy is made.
     */
    public static final E_2 getBody10Regular() {
        return Body10Regular;
    }

    public static final E_2 getBody11Regular() {
        return Body11Regular;
    }

    public static final E_2 getBody12Regular() {
        return Body12Regular;
    }

    public static final E_2 getBody13Regular() {
        return Body13Regular;
    }

    public static final E_2 getBody14Regular() {
        return Body14Regular;
    }

    public static final E_2 getBody15Regular() {
        return Body15Regular;
    }

    public static final E_2 getBody16Regular() {
        return Body16Regular;
    }

    public static final E_2 getButton14Regular() {
        return Button14Regular;
    }

    public static final E_2 getSttPlayingTimeTextStyle() {
        return SttPlayingTimeTextStyle;
    }

    public static final E_2 getTitle12Bold() {
        return Title12Bold;
    }

    public static final E_2 getTitle14Bold() {
        return Title14Bold;
    }

    public static final E_2 getTitle16Bold() {
        return Title16Bold;
    }

    public static final E_2 getTitle18Bold() {
        return Title18Bold;
    }

    public static final E_2 getTitle20Bold() {
        return Title20Bold;
    }

    public static final E_2 getTitle22Bold() {
        return Title22Bold;
    }

    public static final E_2 getTitle24Bold() {
        return Title24Bold;
    }

    public static final E_2 getTitle30Bold() {
        return Title30Bold;
    }
}
