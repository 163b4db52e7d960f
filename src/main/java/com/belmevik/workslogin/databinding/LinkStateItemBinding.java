/*
 * View binding for a link row: an outer root, an inner link-state layout, main and state icons,
 * and main and state text views. The constructor stores each reference exactly as given, with no
 * lookup or null checks. getRoot returns the outer root, not linkStateLayout.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class LinkStateItemBinding implements ViewBinding {
    public final TextView linkMainText;
    public final ConstraintLayout linkStateLayout;
    public final AppCompatImageView mainIcon;
    public final AppCompatImageView stateIcon;
    public final TextView stateText;
    private final ConstraintLayout rootView;

    public LinkStateItemBinding(ConstraintLayout rootView2, TextView linkMainText2, ConstraintLayout linkStateLayout2, AppCompatImageView mainIcon2, AppCompatImageView stateIcon2, TextView stateText2) {
        this.rootView = rootView2;
        this.linkMainText = linkMainText2;
        this.linkStateLayout = linkStateLayout2;
        this.mainIcon = mainIcon2;
        this.stateIcon = stateIcon2;
        this.stateText = stateText2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
