/*
 * Binds a group list item. bind() resolves nine required children of a FrameLayout root and passes
 * them to the constructor in its declared order. Several field names differ from the ids they come
 * from, so the mapping in bind() is the one place that ties each field to its view. Any absent
 * child or mistyped view stops binding with an exception.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rennedex.works.core.commonui.profile.ProfileImageView;
import com.rennedex.works.feature.contact.R;

public final class ContactsItemGroupBinding implements ViewBinding {
    /**
     * Both getRootView() and getRoot() return this view.
     */
    private final FrameLayout rootView;

    public final RelativeLayout contactsItemFrontView;

    public final AppCompatImageView contactsItemGroupCheckButton;

    public final TextView contactsItemGroupCount;

    public final AppCompatImageView contactsItemGroupDetailIcon;

    public final AppCompatImageView contactsItemGroupExternalIcon;

    public final TextView contactsItemGroupName;

    public final ProfileImageView contactsItemGroupProfileImage;

    public final TextView contactsItemGroupSearchResult;

    public final LinearLayout contactsItemGroupTextLayout;

    public ContactsItemGroupBinding(FrameLayout rootView, RelativeLayout contactsItemFrontView,
            AppCompatImageView contactsItemGroupCheckButton, TextView contactsItemGroupCount,
            AppCompatImageView contactsItemGroupDetailIcon, AppCompatImageView contactsItemGroupExternalIcon,
            TextView contactsItemGroupName, ProfileImageView contactsItemGroupProfileImage,
            TextView contactsItemGroupSearchResult, LinearLayout contactsItemGroupTextLayout) {
        this.rootView = rootView;
        this.contactsItemFrontView = contactsItemFrontView;
        this.contactsItemGroupCheckButton = contactsItemGroupCheckButton;
        this.contactsItemGroupCount = contactsItemGroupCount;
        this.contactsItemGroupDetailIcon = contactsItemGroupDetailIcon;
        this.contactsItemGroupExternalIcon = contactsItemGroupExternalIcon;
        this.contactsItemGroupName = contactsItemGroupName;
        this.contactsItemGroupProfileImage = contactsItemGroupProfileImage;
        this.contactsItemGroupSearchResult = contactsItemGroupSearchResult;
        this.contactsItemGroupTextLayout = contactsItemGroupTextLayout;
    }

    public final FrameLayout getRootView() {
        return this.rootView;
    }

    @Override
    public final FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The check button, name, content, photo, count, result and detail views carry the ids that
     * ContactSearchViewHolder looks up.
     */
    public static ContactsItemGroupBinding bind(View rootView) {
        // Fields whose names differ from their ids are contactsItemGroupCheckButton from
        // item_check_button, contactsItemGroupCount from count_text, contactsItemGroupDetailIcon
        // from item_detail_button, contactsItemGroupName from name_text,
        // contactsItemGroupProfileImage from item_profile_image, contactsItemGroupSearchResult
        // from result_text and contactsItemGroupTextLayout from item_content. Swapping two
        // arguments of the same type, such as the three TextViews, would still compile but bind
        // the wrong view, so keep this order in step with the constructor.
        return new ContactsItemGroupBinding((FrameLayout) rootView,
                (RelativeLayout) required(rootView, R.id.contacts_item_front_view),
                (AppCompatImageView) required(rootView, R.id.item_check_button),
                (TextView) required(rootView, R.id.count_text),
                (AppCompatImageView) required(rootView, R.id.item_detail_button),
                (AppCompatImageView) required(rootView, R.id.contacts_item_group_external_icon),
                (TextView) required(rootView, R.id.name_text),
                (ProfileImageView) required(rootView, R.id.item_profile_image),
                (TextView) required(rootView, R.id.result_text),
                (LinearLayout) required(rootView, R.id.item_content));
    }

    /**
     * Throws NullPointerException carrying the resource name when the id has no child under the
     * root; otherwise it returns the view.
     */
    private static View required(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
