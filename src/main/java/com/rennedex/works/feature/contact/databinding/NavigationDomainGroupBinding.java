/*
 * Holds the navigation bar's five child views under a ShrinkableLayout root. It does no lookups
 * itself. ContactsFragmentBindingImpl.bindNavigationBar finds and checks every child before
 * calling the constructor, so instances built there have no null fields.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.rennedex.works.core.commonui.layout.ShrinkableLayout;

public final class NavigationDomainGroupBinding implements ViewBinding {
    private final ShrinkableLayout rootView;

    public final TextView navigationCurrentDomainGroup;

    public final AppCompatImageView navigationGroupDomainDivider;

    public final TextView navigationParentDomainGroup;

    public final TextView navigationTopDomainGroup;

    public final AppCompatImageView navigationTopDomainGroupDivider;

    public NavigationDomainGroupBinding(ShrinkableLayout rootView, TextView navigationCurrentDomainGroup,
            AppCompatImageView navigationGroupDomainDivider, TextView navigationParentDomainGroup,
            TextView navigationTopDomainGroup, AppCompatImageView navigationTopDomainGroupDivider) {
        this.rootView = rootView;
        this.navigationCurrentDomainGroup = navigationCurrentDomainGroup;
        this.navigationGroupDomainDivider = navigationGroupDomainDivider;
        this.navigationParentDomainGroup = navigationParentDomainGroup;
        this.navigationTopDomainGroup = navigationTopDomainGroup;
        this.navigationTopDomainGroupDivider = navigationTopDomainGroupDivider;
    }

    /**
     * Typed as View, so callers that need ShrinkableLayout methods must cast the result.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }
}
