/*
 * Holds a constraint-layout root and a single plain View for the line bar; the caller passes both
 * in, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class LineBarBinding implements ViewBinding {
    public final View lineBar;
    private final ConstraintLayout rootView;

    public LineBarBinding(ConstraintLayout rootView, View lineBar) {
        this.rootView = rootView;
        this.lineBar = lineBar;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
