/*
 * Holds a constraint-layout root and its title TextView, both passed in by the caller; getRoot
 * returns the root for the ViewBinding interface.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TitleBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView titleText;

    public TitleBinding(ConstraintLayout rootView, TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
