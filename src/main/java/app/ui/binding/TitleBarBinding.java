/*
 * Binds the title_bar layout, a constraint root with an icon and a text view. inflate creates the
 * view and passes it to bind, which returns a binding only when both children are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView titleIcon;
    public final TextView titleText;

    public TitleBarBinding(ConstraintLayout rootView, AppCompatImageView titleIcon, TextView titleText) {
        this.rootView = rootView;
        this.titleIcon = titleIcon;
        this.titleText = titleText;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates unattached and calls addView itself only when attachToParent is true, so parent
     * must be non-null in that case.
     */
    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleBarBinding bind(View rootView) {
        // id tracks the lookup in progress; if the icon is found but the text is not, the
        // exception names title_text.
        int id = R.id.title_icon;
        AppCompatImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
        if (titleIcon != null) {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                // ClassCastException results if the root is not a ConstraintLayout.
                return new TitleBarBinding((ConstraintLayout) rootView, titleIcon, titleText);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
