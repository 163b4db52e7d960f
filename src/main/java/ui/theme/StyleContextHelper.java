/*
 * Resolves the context a view should inflate with. If the attributes or style defaults name a
 * theme overlay, the context is wrapped in that overlay and then a theme set on the view itself is
 * applied on top; otherwise the given context is returned as is.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A {@link Context} helper for resolving themed attributes and styles.
 */
public final class StyleContextHelper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] styleAttrs = {R.attr.materialThemeOverlay};

    public static Context resolveThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        // Zero means no overlay resource was found.
        int styleId = styledAttrs.getResourceId(0, 0);
        styledAttrs.recycle();

        // An already wrapped context with the same theme id is reused, so repeated calls do not
        // stack wrappers.
        boolean reuseTheme = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleId;
        if (styleId == 0 || reuseTheme) {
            return context;
        }

        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleId);
        // The theme attributes are read from the original context, not the wrapper.
        styledAttrs = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeId = styledAttrs.getResourceId(0, 0);
        int materialThemeId = styledAttrs.getResourceId(1, 0);
        styledAttrs.recycle();
        // The platform theme attribute wins; the app theme attribute is used only when the first
        // one is unset.
        if (themeId == 0) {
            themeId = materialThemeId;
        }
        if (themeId != 0) {
            // With force true, the view's theme values replace those already set by the overlay.
            themedContext.getTheme().applyStyle(themeId, true);
        }
        return themedContext;
    }
}
