/*
 * Binds the variant contact item layout to typed fields. bind() resolves the same five child ids
 * as the standard contact item and requires each one, with a FrameLayout as the root. Callers read
 * the public final fields, and nothing is observed or rebound after construction.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rennedex.works.core.commonui.profile.ProfileImageView;
import com.rennedex.works.feature.contact.R;
import com.rennedex.works.feature.contact.ui.widget.ContactListItemTextLayout;

public final class ContactsItemContactVariantBinding implements ViewBinding {
    /**
     * getRoot() and getRootView() both return this FrameLayout.
     */
    private final FrameLayout rootView;

    public final AppCompatImageView contactsItemContactCheckButton;

    public final ProfileImageView contactsItemContactProfileImage;

    public final ImageView contactsItemContactStatusImage;

    public final ContactListItemTextLayout contactsItemContactTextLayout;

    public final RelativeLayout contactsItemFrontView;

    public ContactsItemContactVariantBinding(FrameLayout rootView, AppCompatImageView contactsItemContactCheckButton,
            ProfileImageView contactsItemContactProfileImage, ImageView contactsItemContactStatusImage,
            ContactListItemTextLayout contactsItemContactTextLayout, RelativeLayout contactsItemFrontView) {
        this.rootView = rootView;
        this.contactsItemContactCheckButton = contactsItemContactCheckButton;
        this.contactsItemContactProfileImage = contactsItemContactProfileImage;
        this.contactsItemContactStatusImage = contactsItemContactStatusImage;
        this.contactsItemContactTextLayout = contactsItemContactTextLayout;
        this.contactsItemFrontView = contactsItemFrontView;
    }

    public final FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The check button, photo and text views carry the ids that ContactViewHolder looks up.
     */
    public static ContactsItemContactVariantBinding bind(View rootView) {
        // Lookups run in argument order, so binding stops at the first absent id. For example, a
        // root lacking contacts_item_front_view passes the four earlier lookups and then fails
        // naming that last id. A view of the wrong type fails with ClassCastException at its cast.
        return new ContactsItemContactVariantBinding((FrameLayout) rootView,
                (AppCompatImageView) required(rootView, R.id.contact_check_button),
                (ProfileImageView) required(rootView, R.id.contact_profile_image),
                (ImageView) required(rootView, R.id.contacts_item_contact_status_image),
                (ContactListItemTextLayout) required(rootView, R.id.contact_layout),
                (RelativeLayout) required(rootView, R.id.contacts_item_front_view));
    }

    /**
     * Turns a missing child into a NullPointerException naming the id's resource; a found child is
     * returned as it is.
     */
    private static View required(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
