package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContactsItemTextBinding extends ViewDataBinding {
    public static final int viewCount = 0;

    public final TextView contactsItemDescription;

    public final TextView contactsItemName;

    public final TextView contactsItemResult;

    public ContactsItemTextBinding(Object bindingComponent, View root, TextView contactsItemDescription,
            TextView contactsItemName, TextView contactsItemResult) {
        // Zero observed fields, matching viewCount, so the subclass's p() never reports a change.
        super(bindingComponent, root, 0);
        this.contactsItemDescription = contactsItemDescription;
        this.contactsItemName = contactsItemName;
        this.contactsItemResult = contactsItemResult;
    }
}
