/*
 * View binding that holds a constraint-layout root and its category text view; the constructor
 * does no lookup or null checks, and getRoot returns the root it was given.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class CategoryItemBinding implements ViewBinding {
    public final TextView categoryText;
    private final ConstraintLayout rootView;

    public CategoryItemBinding(ConstraintLayout rootView2, TextView categoryText2) {
        this.rootView = rootView2;
        this.categoryText = categoryText2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
