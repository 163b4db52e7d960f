/*
 * Binds the dialog_buttons layout, a constraint root holding cancel and confirm buttons. inflate
 * creates the layout and passes it to bind, which finds both buttons or throws
 * NullPointerException naming the one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmevik.core.ui.widget.view.TextViewButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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

    /**
     * The layout is inflated unattached and added by hand only when attachToParent is true, so a
     * null parent works only when that flag is false.
     */
    public static DialogButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogButtonsBinding bind(View rootView) {
        // Lookups run cancel then confirm, and id is updated before each one; if both are absent,
        // the message names cancel_button.
        int id = R.id.cancel_button;
        TextViewButton cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = R.id.confirm_button;
            TextViewButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                // The cast fails with ClassCastException if the root is not a ConstraintLayout.
                return new DialogButtonsBinding((ConstraintLayout) rootView, cancelButton, confirmButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
