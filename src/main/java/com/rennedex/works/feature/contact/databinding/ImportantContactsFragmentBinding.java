/*
 * Declares the important contacts fragment binding. It holds the contact list, the included empty
 * view binding and a constraint layout whose visibility the subclass binds from the state's
 * isEmpty value, plus the state and view model variables.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import contact.selection.SelecteeListViewModel;
import app.contact.state.StatusViewModel;

public abstract class ImportantContactsFragmentBinding extends ViewDataBinding {
    protected StatusViewModel mState;

    protected SelecteeListViewModel mViewModel;

    public final ContactsEmptyViewBinding contactsEmptyView;

    public final RecyclerView contactsList;

    public final ConstraintLayout importantListEmptyView;

    public ImportantContactsFragmentBinding(Object bindingComponent, View root,
            ContactsEmptyViewBinding contactsEmptyView,

            RecyclerView contactsList, ConstraintLayout importantListEmptyView) {
        // Two observed slots: the subclass uses slot 0 for the isEmpty LiveData and slot 1 for the
        // included empty view binding.
        super(bindingComponent, root, 2);
        this.contactsEmptyView = contactsEmptyView;
        this.contactsList = contactsList;
        this.importantListEmptyView = importantListEmptyView;
    }
}
