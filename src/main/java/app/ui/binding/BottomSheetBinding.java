package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a bottom sheet. rootView and bottomSheetParentContainer are both
 * CoordinatorLayouts, and nothing here shows whether they are the same view.
 */
public final class BottomSheetBinding implements ViewBinding {
    public final ConstraintLayout bottomSheetContainer;
    public final FrameLayout bottomSheetContents;
    public final CoordinatorLayout bottomSheetParentContainer;
    private final CoordinatorLayout rootView;
    public final Guideline roundTitle;
    public final ShapeableImageView roundTitleHandle;

    /**
     * Parameter order must match the field assignments. The two CoordinatorLayout arguments can be
     * swapped without a compile error.
     */
    public BottomSheetBinding(CoordinatorLayout rootView, ConstraintLayout bottomSheetContainer, FrameLayout bottomSheetContents, CoordinatorLayout bottomSheetParentContainer, Guideline roundTitle, ShapeableImageView roundTitleHandle) {
        this.rootView = rootView;
        this.bottomSheetContainer = bottomSheetContainer;
        this.bottomSheetContents = bottomSheetContents;
        this.bottomSheetParentContainer = bottomSheetParentContainer;
        this.roundTitle = roundTitle;
        this.roundTitleHandle = roundTitleHandle;
    }

    /**
     * Typed access to the root; getRoot returns the same object as a View.
     */
    public final CoordinatorLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
