/*
 * View binding for a toggle row: an outer root, an inner toggle layout, a switch image and a title
 * text view. References are stored as passed, and getRoot returns the outer root rather than
 * toggleLayout.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ToggleItemBinding implements ViewBinding {
    public final ConstraintLayout toggleLayout;
    public final AppCompatImageView toggleSwitch;
    public final TextView toggleTitle;
    private final ConstraintLayout rootView;

    public ToggleItemBinding(ConstraintLayout rootView2, ConstraintLayout toggleLayout2, AppCompatImageView toggleSwitch2, TextView toggleTitle2) {
        this.rootView = rootView2;
        this.toggleLayout = toggleLayout2;
        this.toggleSwitch = toggleSwitch2;
        this.toggleTitle = toggleTitle2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
