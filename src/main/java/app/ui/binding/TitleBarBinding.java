package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a title bar with an icon and text. The root stays private and is exposed only
 * as a View.
 */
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
}
