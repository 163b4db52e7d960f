/*
 * Wraps the progress layout: a ConstraintLayout root holding one circular ProgressBar. inflate
 * builds the tree unattached, attaches it to the parent only on request, then looks up the bar by
 * id.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ProgressBar progressCircular;

    public ProgressBinding(ConstraintLayout rootView, ProgressBar progressCircular) {
        this.rootView = rootView;
        this.progressCircular = progressCircular;
    }

    /** Inflates the progress layout and looks up its view. */
    public static ProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the returned view, so the ConstraintLayout cast below
        // holds; attaching with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // progressCircular is null if the layout has no progress_circular view.
        return new ProgressBinding((ConstraintLayout) root, root.findViewById(R.id.progress_circular));
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
