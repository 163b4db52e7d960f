/*
 * Binds a selectee item: a ConstraintLayout holding a delete button, a name and a profile image.
 * inflate() builds the layout and then calls bind(). bind() looks up the three children without
 * requiring them, so those fields can be null when an id is absent.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rennedex.works.feature.contact.R;

public final class ContactsItemSelecteeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView contactsItemSelecteeDeleteButton;

    public final TextView contactsItemSelecteeName;

    public final ImageView contactsItemSelecteeProfileImage;

    /**
     * Same object as rootView, because bind() passes the root for both.
     */
    public final ConstraintLayout selecteeItem;

    public ContactsItemSelecteeBinding(ConstraintLayout rootView, AppCompatImageView contactsItemSelecteeDeleteButton,
            TextView contactsItemSelecteeName, ImageView contactsItemSelecteeProfileImage,
            ConstraintLayout selecteeItem) {
        this.rootView = rootView;
        this.contactsItemSelecteeDeleteButton = contactsItemSelecteeDeleteButton;
        this.contactsItemSelecteeName = contactsItemSelecteeName;
        this.contactsItemSelecteeProfileImage = contactsItemSelecteeProfileImage;
        this.selecteeItem = selecteeItem;
    }

    public final ConstraintLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ContactsItemSelecteeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching and then added by hand, so bind() receives the item's own
        // root rather than the parent. parent must be non-null when attachToParent is true, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.contacts_item_selectee, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactsItemSelecteeBinding bind(View rootView) {
        // A root that is not a ConstraintLayout throws ClassCastException here, and absent
        // children come back as null.
        return new ContactsItemSelecteeBinding((ConstraintLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.contacts_item_selectee_delete_button),
                ViewBindings.findChildViewById(rootView, R.id.contacts_item_selectee_name),
                ViewBindings.findChildViewById(rootView, R.id.contacts_item_selectee_profile_image),
                (ConstraintLayout) rootView);
    }
}
