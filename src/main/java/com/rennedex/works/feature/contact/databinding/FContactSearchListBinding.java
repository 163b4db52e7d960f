/*
 * Gives typed access to the search result list and its refresh container, both found by id at
 * construction. It also holds a page controller that only its setter changes.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.state.StatusViewModel;
import com.rennedex.works.core.commonui.widget.layout.SafeSwipeRefreshLayout;
import com.rennedex.works.feature.contact.R;

/**
 * The contact search list (f_contact_search_list): the result list in its pull-to-refresh
 * container; it holds the list's page controller.
 */
public class FContactSearchListBinding extends ViewDataBinding {
    public final RecyclerView contactsList;

    public final SafeSwipeRefreshLayout contactsListRefreshContainer;

    /**
     * Stored by setPageController; executeBindings does not read it, so setting it changes no
     * view.
     */
    protected StatusViewModel mPageController;

    public FContactSearchListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.contactsList = root.findViewById(R.id.contacts_list);
        this.contactsListRefreshContainer = root.findViewById(R.id.contacts_list_refresh_container);
        // Tags the root so that DataBindingUtil can find this binding from the view later.
        setRootTag(root);
    }

    public void setPageController(StatusViewModel pageController) {
        mPageController = pageController;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Rejects every variable id, so the page controller can be set only through its own setter.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
