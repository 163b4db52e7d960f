/*
 * An abstract contract for edge-specific sheet behaviour, with LeftSideHelper and RightSideHelper
 * as its shown implementations. Callers hold a SheetOffsetHelper and get offsets, drag fractions,
 * fling decisions and margin writes without checking which edge the sheet is on.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class SheetOffsetHelper {

    public abstract int getCurrentMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams
    );

    /**
     * Returns 0 at the hidden offset and 1 at the expanded offset for both shown implementations.
     */
    public abstract float toFraction(
            int i
    );

    public abstract int getInitialMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams
    );

    public abstract int getExpandedOffset();

    public abstract int getHiddenOffset();

    public abstract int getCoplanarMargin();

    public abstract int getSheetOffset();

    public abstract <V extends View> int getViewEdgeOffset(
            V view
    );

    public abstract int getParentEdge(
            CoordinatorLayout coordinatorLayout
    );

    /**
     * Returns 1 in LeftSideHelper and 0 in RightSideHelper.
     */
    public abstract int getSwipeDirection();

    public abstract boolean isFlingTowardEnd(
            float f
    );

    public abstract boolean isPastHalfway(
            View view
    );

    public abstract boolean isFastFling(
            float f,
            float f2
    );

    public abstract boolean isPastSettleThreshold(
            View view,
            float f
    );

    public abstract void setMargin(
            ViewGroup.MarginLayoutParams marginLayoutParams,
            int i
    );

    /**
     * The two implementations use i2 differently: the left side writes it as the margin, the right
     * side ignores it and writes s minus i.
     */
    public abstract void setMarginIfVisible(
            ViewGroup.MarginLayoutParams marginLayoutParams,
            int i,
            int i2
    );
}
