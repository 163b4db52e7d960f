/*
 * Gives the side sheet's geometry and gesture rules for a sheet on the left edge, reading the
 * sheet's fields r, t, u, s and q. Every offset, fraction and margin is measured from the left, so
 * margins go into leftMargin. The abstract base lets callers work with either edge through the
 * same methods.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LeftSideHelper extends SheetOffsetHelper {

    public final SideSheetBehavior<? extends View> sheet;

    public LeftSideHelper(
            SideSheetBehavior<? extends View> sheet
    ) {
        this.sheet = sheet;
    }

    @Override
    public int getCurrentMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams
    ) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public float toFraction(
            int i
    ) {
        // Maps a position onto 0 at hidden and 1 at expanded. For example, with r=300, u=16 and
        // t=0, hidden is -316 and expanded is 16, so i=-150 gives (-150+316)/(16+316) = 0.5.
        // Because hidden is a float, the division is in float, so equal offsets give Infinity or
        // NaN rather than an exception.
        float hidden = getHiddenOffset();
        return (i - hidden) / (getExpandedOffset() - hidden);
    }

    @Override
    public int getInitialMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams
    ) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public int getExpandedOffset() {
        // Clamped at 0, so a negative t+u still gives an expanded offset of 0.
        return Math.max(0, sheet.t + sheet.u);
    }

    @Override
    public int getHiddenOffset() {
        // Negative, so a hidden left sheet sits fully past the left edge: with r=300 and u=16 this
        // is -316.
        return -sheet.r - sheet.u;
    }

    @Override
    public int getCoplanarMargin() {
        return sheet.u;
    }

    @Override
    public int getSheetOffset() {
        return -sheet.r;
    }

    @Override
    public <V extends View> int getViewEdgeOffset(
            V view
    ) {
        // The right edge of the view, shifted outward by u.
        return view.getRight() + sheet.u;
    }

    @Override
    public int getParentEdge(
            CoordinatorLayout coordinatorLayout
    ) {
        return coordinatorLayout.getLeft();
    }

    @Override
    public int getSwipeDirection() {
        return 1;
    }

    @Override
    public boolean isFlingTowardEnd(
            float f
    ) {
        // Positive velocity counts as moving toward the end for a left sheet, so the sign is the
        // reverse of RightSideHelper's.
        return f > 0.0f;
    }

    @Override
    public boolean isPastHalfway(
            View view
    ) {
        // Integer division: expanded 16 and hidden -316 give 332/2 = 166, so a right edge of 165
        // or less counts as past the threshold.
        return view.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
    }

    /**
     * Velocity f must dominate f2 in magnitude, so f=600 with f2=-700 is not a fast fling even
     * though it is above 500.
     */
    @Override
    public boolean isFastFling(
            float f,
            float f2
    ) {
        // horizontal fling faster than the minimum fling velocity
        return Math.abs(f) > Math.abs(f2) && Math.abs(f) > 500;
    }

    @Override
    public boolean isPastSettleThreshold(
            View view,
            float f
    ) {
        // Adds the sheet's q, scaled by f, to the view's left position and tests whether the
        // magnitude is above 0.5.
        return Math.abs((float) view.getLeft() + (sheet.q * f)) > 0.5f;
    }

    @Override
    public void setMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams,
            int i
    ) {
        marginLayoutParams.leftMargin = i;
    }

    @Override
    public void setMarginIfVisible(
            ViewGroup.MarginLayoutParams marginLayoutParams,
            int i,
            int i2
    ) {
        // leftMargin is written only when i is at most sheet.s, and it gets i2, not a value
        // derived from i.
        if (i <= sheet.s) {
            marginLayoutParams.leftMargin = i2;
        }
    }
}
