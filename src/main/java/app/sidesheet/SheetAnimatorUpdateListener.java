/*
 * Animates the sheet's margin one frame at a time. On every update it turns the animator's
 * fraction, together with startMargin and 0, into a margin through a_2.c. It writes that margin
 * through the sheet's current offset helper and then asks the view for a new layout pass.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import V3.a_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SideSheetBehavior sheet;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public SheetAnimatorUpdateListener(SideSheetBehavior sheet, ViewGroup.MarginLayoutParams params, int startMargin, View view) {
        this.sheet = sheet;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // The helper is read from the sheet on every frame, so left or right margins follow
        // whichever helper sheet.c holds at that moment.
        SheetOffsetHelper helper = sheet.c;
        int margin = a_2.c(it.getAnimatedFraction(), startMargin, 0);

        helper.setMargin(params, margin);
        // Changing the LayoutParams fields alone does not move the view; the margin only takes
        // effect after a layout pass.
        view.requestLayout();
    }
}
