/*
 * Holds typed references to the views of the bottom_sheet layout: a coordinator root, a constraint
 * container, a frame for contents, a guideline and a handle image. inflate builds the layout and
 * hands it to bind, which looks up every required child and either returns a binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding implements ViewBinding {
    public final ConstraintLayout bottomSheetContainer;
    public final FrameLayout bottomSheetContents;
    public final CoordinatorLayout bottomSheetParentContainer;
    private final CoordinatorLayout rootView;
    public final Guideline roundTitle;
    public final ShapeableImageView roundTitleHandle;

    public BottomSheetBinding(CoordinatorLayout rootView, ConstraintLayout bottomSheetContainer, FrameLayout bottomSheetContents, CoordinatorLayout bottomSheetParentContainer, Guideline roundTitle, ShapeableImageView roundTitleHandle) {
        this.rootView = rootView;
        this.bottomSheetContainer = bottomSheetContainer;
        this.bottomSheetContents = bottomSheetContents;
        this.bottomSheetParentContainer = bottomSheetParentContainer;
        this.roundTitle = roundTitle;
        this.roundTitleHandle = roundTitleHandle;
    }

    /**
     * Typed accessor; getRoot returns the same object as a plain View for the ViewBinding
     * interface.
     */
    public final CoordinatorLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates unattached so the parent only supplies layout params, then adds the view by hand
     * when attachToParent is true; parent must be non-null in that case or addView throws.
     */
    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is also the parent container.
     */
    public static BottomSheetBinding bind(View rootView) {
        // id always holds the ID being looked up, so the exception below names the first view not
        // found; for example, if the container exists but contents does not, the message names
        // bottom_sheet_contents.
        int id = R.id.bottom_sheet_container;
        ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            id = R.id.bottom_sheet_contents;
            FrameLayout contents = ViewBindings.findChildViewById(rootView, id);
            if (contents != null) {
                id = R.id.round_title;
                Guideline roundTitle = ViewBindings.findChildViewById(rootView, id);
                if (roundTitle != null) {
                    id = R.id.round_title_handle;
                    ShapeableImageView handle = ViewBindings.findChildViewById(rootView, id);
                    if (handle != null) {
                        // The cast throws ClassCastException unless the inflated root is a
                        // CoordinatorLayout.
                        CoordinatorLayout root = (CoordinatorLayout) rootView;
                        return new BottomSheetBinding(root, container, contents, root, roundTitle, handle);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
