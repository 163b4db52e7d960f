package com.rennedex.works.feature.contact.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.contact.state.StatusViewModel;

/**
 * The empty view of a contact list (contacts_empty_view), included by the list screens; it holds
 * the list's status and binds no expression of its own.
 */
public final class ContactsEmptyViewBindingImpl extends ContactsEmptyViewBinding {
    private StatusViewModel mState;

    public ContactsEmptyViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setState(StatusViewModel state) {
        mState = state;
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

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
