/*
 * Gives the side sheet's geometry and gesture rules for a sheet on the right edge, using the same
 * sheet fields as LeftSideHelper. Offsets count from the left of the parent, and the hidden
 * position is sheet.s. Margins go into rightMargin, and several rules mirror the left side with
 * their signs reversed.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class RightSideHelper extends SheetOffsetHelper {

    public final SideSheetBehavior<? extends View> sheet;

    public RightSideHelper(SideSheetBehavior<? extends View> sheet) {
        this.sheet = sheet;
    }

    @Override
    public int getCurrentMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams
    ) {
        return marginLayoutParams.rightMargin;
    }

    @Override
    public float toFraction(
            int i
    ) {
        // Maps a position onto 0 at hidden (s) and 1 at expanded. With s=1080, r=300 and u=16,
        // expanded is 764, so i=922 gives (1080-922)/(1080-764) = 158/316 = 0.5. The division is
        // in float.
        float hidden = sheet.s;
        return (hidden - i) / (hidden - getExpandedOffset());
    }

    @Override
    public int getInitialMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams
    ) {
        return marginLayoutParams.rightMargin;
    }

    @Override
    public int getExpandedOffset() {
        // s-r-u, clamped at 0: 1080-300-16 = 764. The sheet's own field is returned again by
        // getSheetOffset.
        return Math.max(0, sheet.s - sheet.r - sheet.u);
    }

    @Override
    public int getHiddenOffset() {
        return sheet.s;
    }

    @Override
    public int getCoplanarMargin() {
        return sheet.s;
    }

    @Override
    public int getSheetOffset() {
        return getExpandedOffset();
    }

    @Override
    public <V extends View> int getViewEdgeOffset(
            V view
    ) {
        // The left edge of the view, shifted outward by u, mirroring LeftSideHelper's use of the
        // right edge.
        return view.getLeft() - sheet.u;
    }

    @Override
    public int getParentEdge(
            CoordinatorLayout coordinatorLayout
    ) {
        return coordinatorLayout.getRight();
    }

    @Override
    public int getSwipeDirection() {
        return 0;
    }

    @Override
    public boolean isFlingTowardEnd(
            float f
    ) {
        // A negative velocity moves toward the end here, the reverse of the left-edge rule.
        return f < 0.0f;
    }

    @Override
    public boolean isPastHalfway(
            View view
    ) {
        // Integer midpoint of expanded and s: (764+1080)/2 = 922, so a left edge past 922 counts.
        return view.getLeft() > (getExpandedOffset() + sheet.s) / 2;
    }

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
        // The same test as the left side, but it starts from the view's right edge.
        return Math.abs((float) view.getRight() + (sheet.q * f)) > 0.5f;
    }

    @Override
    public void setMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams,
            int i
    ) {
        marginLayoutParams.rightMargin = i;
    }

    @Override
    public void setMarginIfVisible(
            ViewGroup.MarginLayoutParams marginLayoutParams,
            int i,
            int i2
    ) {
        // Unlike the left side, the margin written here is derived from i (s - i) and i2 is
        // ignored. With s=1080 and i=900, rightMargin becomes 180. Values of i above s leave the
        // margin unchanged.
        int i3 = sheet.s;
        if (i <= i3) {
            marginLayoutParams.rightMargin = i3 - i;
        }
    }
}
