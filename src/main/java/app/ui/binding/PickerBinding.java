/*
 * Holds a constraint-layout root and the FrameLayout used as the picker's container; both come in
 * through the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class PickerBinding implements ViewBinding {
    public final FrameLayout pickerContainer;
    private final ConstraintLayout rootView;

    public PickerBinding(ConstraintLayout rootView, FrameLayout pickerContainer) {
        this.rootView = rootView;
        this.pickerContainer = pickerContainer;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
