/*
 * Declares the text-only item binding, with name, description and result views, and a factory that
 * inflates the layout and returns the data binding subclass.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.rennedex.works.feature.contact.R;

public abstract class ContactsItemTextBinding extends ViewDataBinding {
    public static final int viewCount = 0;

    public final TextView contactsItemDescription;

    public final TextView contactsItemName;

    public final TextView contactsItemResult;

    public ContactsItemTextBinding(Object bindingComponent, View root, TextView contactsItemDescription,
            TextView contactsItemName, TextView contactsItemResult) {
        // Zero observed fields, matching viewCount, so the subclass's onFieldChange never reports a
        // change.
        super(bindingComponent, root, 0);
        this.contactsItemDescription = contactsItemDescription;
        this.contactsItemName = contactsItemName;
        this.contactsItemResult = contactsItemResult;
    }

    /**
     * Inflates without attaching, adds the root by hand when asked, then builds
     * ContactsItemTextBindingImpl with a null binding component. parent must be non-null when
     * attachToParent is true.
     */
    public static ContactsItemTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contacts_item_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ContactsItemTextBindingImpl(null, root);
    }
}
