package app.display;

import views.KotlinType;

import android.content.Context;

import attrs.AttributeResolver;

public final class DisplayConfig {
    /**
     * Math.round(5.1000000000000005) rounds to 5, so the unit is 5.
     */
    public static final int SPACING_UNIT = (int) Math.round(5.1000000000000005d);
    public final boolean useCompactLayout;
    public final int itemSpacing;
    public final int iconSize;
    public final int columnCount;
    public final float density;

    public DisplayConfig(Context context) {
        // Values come from the context's theme attributes. False or 0 is used when an attribute is
        // unset.
        this.useCompactLayout = AttributeResolver.resolveBoolean(context, 2130969085, false);
        this.itemSpacing = KotlinType.getIntAttr(context, 2130969084, 0);
        this.iconSize = KotlinType.getIntAttr(context, 2130969083, 0);
        this.columnCount = KotlinType.getIntAttr(context, 2130968947, 0);
        // Density is read once here, so later display changes are not seen.
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
