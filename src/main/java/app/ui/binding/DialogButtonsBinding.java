package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.core.ui.widget.view.TextViewButton;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout with cancel and confirm buttons. The ConstraintLayout root stays
 * private, so callers get it only as a View through getRoot.
 */
public final class DialogButtonsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextViewButton cancelButton;
    public final TextViewButton confirmButton;

    public DialogButtonsBinding(ConstraintLayout rootView, TextViewButton cancelButton, TextViewButton confirmButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
