/*
 * Declares the data binding for the contacts fragment layout. It holds final references to the
 * root constraint layout, the contact list, the domain button, two divider views, and the bindings
 * of the empty view, the info bar and the navigation bar. It also holds the state and view model
 * variables. ContactsFragmentBindingImpl maps the inflated views into these fields and implements
 * both setters, each of which stores its variable and schedules a rebind.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactDomainGroupSelectorViewModel;
import app.contact.state.StatusViewModel;

public abstract class ContactsFragmentBinding extends ViewDataBinding {

    protected StatusViewModel mState;
    protected ContactDomainGroupSelectorViewModel mViewModel;

    public final ContactsEmptyViewBinding contactsEmptyView;

    public final ConstraintLayout contactsFragmentListRoot;

    public final RecyclerView contactsList;

    public final DomainGroupInfoBarBinding domainGroupInfoBar;

    public final NavigationDomainGroupBinding navigationBar;

    public final View navigationBarDivider;

    public final View navigationBarTopDivider;

    public final LinearLayout navigationDomainButton;

    public ContactsFragmentBinding(Object bindingComponent, View root,
                                   ContactsEmptyViewBinding contactsEmptyView, ConstraintLayout contactsFragmentListRoot,
                                   RecyclerView contactsList, DomainGroupInfoBarBinding domainGroupInfoBar,
                                   NavigationDomainGroupBinding navigationBar, View navigationBarDivider, View navigationBarTopDivider,
                                   LinearLayout navigationDomainButton) {
        // The 1 is the number of observed field slots, and the subclass's onFieldChange answers
        // only for slot 0.
        super(bindingComponent, root, 1);
        this.contactsEmptyView = contactsEmptyView;
        this.contactsFragmentListRoot = contactsFragmentListRoot;
        this.contactsList = contactsList;
        this.domainGroupInfoBar = domainGroupInfoBar;
        this.navigationBar = navigationBar;
        this.navigationBarDivider = navigationBarDivider;
        this.navigationBarTopDivider = navigationBarTopDivider;
        this.navigationDomainButton = navigationDomainButton;
    }

    /**
     * The implementation stores the value, ORs a dirty bit and requests a rebind instead of
     * updating views at once.
     */
    public abstract void setState(StatusViewModel state);

    public abstract void setViewModel(ContactDomainGroupSelectorViewModel viewModel);
}
