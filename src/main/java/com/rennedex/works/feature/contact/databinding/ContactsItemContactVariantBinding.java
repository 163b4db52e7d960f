package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.rennedex.works.core.commonui.profile.ProfileImageView;
import com.rennedex.works.feature.contact.ui.widget.ContactListItemTextLayout;

/**
 * Has the same fields and types as ContactsItemContactBinding, but the two are distinct types, so
 * one cannot be passed where the other is expected.
 */
public final class ContactsItemContactVariantBinding implements ViewBinding {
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

    /**
     * Returns the same object as getRoot(), typed as FrameLayout.
     */
    public final FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
