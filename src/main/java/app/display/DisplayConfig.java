/*
 * Reads theme values from a Context once, at construction: one boolean attribute, falling back to
 * false, three color attributes from the Material theme, each falling back to 0 when unresolved,
 * and the display density. The fields are final, so a later theme change needs a new instance.
 */
package app.display;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class DisplayConfig {
    /**
     * Math.round of 5.1000000000000005 gives 5, so this constant is 5.
     */
    public static final int SPACING_UNIT = (int) Math.round(5.1000000000000005d);
    public final boolean useCompactLayout;
    public final int itemSpacing;
    public final int iconSize;
    public final int columnCount;
    public final float density;

    public DisplayConfig(Context context) {
        this.useCompactLayout = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.itemSpacing = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.iconSize = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.columnCount = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
