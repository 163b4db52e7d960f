/*
 * View binding that holds a constraint-layout root and its description text view; the constructor
 * does no lookup or null checks, and getRoot returns the root it was given.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class DescriptionItemBinding implements ViewBinding {
    public final TextView descriptionText;
    private final ConstraintLayout rootView;

    public DescriptionItemBinding(ConstraintLayout rootView2, TextView descriptionText2) {
        this.rootView = rootView2;
        this.descriptionText = descriptionText2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
