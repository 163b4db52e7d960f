package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import viewbinding.RootViewBinding;

/**
 * View binding holding a single divider view, lineBar, under its root.
 */
public final class LineBarBinding implements RootViewBinding {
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
