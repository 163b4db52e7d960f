package com.rennedex.works.feature.contact.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.contact.state.StatusViewModel;

/**
 * The status view (progress, failure with retry, empty message) included in the contact lists,
 * bound to a StatusViewModel.
 */
public abstract class ContactsEmptyViewBinding extends ViewDataBinding {
    protected ContactsEmptyViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setState(StatusViewModel state);
}
