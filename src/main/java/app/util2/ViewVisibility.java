/*
 * Sets each non-null view passed in to GONE, which also frees its layout space, or to VISIBLE.
 * Null entries are skipped, and an empty call changes nothing.
 */
package app.util2;

import android.view.View;

public final class ViewVisibility {
    public static final ViewVisibility INSTANCE = new ViewVisibility();

    public static final void hide(View... views) {
        for(View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

    }

    public static void show(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

    }
}
