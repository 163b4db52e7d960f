package app.ui.binding4;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only a circular progress bar inside a ConstraintLayout root.
 */
public final class ProgressBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ProgressBar progressCircular;

    public ProgressBinding(ConstraintLayout rootView, ProgressBar progressCircular) {
        this.rootView = rootView;
        this.progressCircular = progressCircular;
    }

    /**
     * Same object as getRoot, typed as ConstraintLayout.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
