package com.rennedex.works.feature.contact.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

// Bindings of the contact row layouts that ContactViewHolderFactory inflates; the holders look up
// their own views, so each binding hands on its root.

/** contact_item: a selectable contact row. */
class ContactItemBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ContactItemBinding(rootView as FrameLayout)
    }
}

/** contact_item_detail: a group row with its check and detail buttons. */
class ContactItemDetailBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ContactItemDetailBinding(rootView as FrameLayout)
    }
}

/** contact_item_description: a group row with a description line. */
class ContactItemDescriptionBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ContactItemDescriptionBinding(rootView as FrameLayout)
    }
}

/** contact_item_member: a member row of a group. */
class ContactItemMemberBinding private constructor(private val rootView: ViewGroup) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = ContactItemMemberBinding(rootView as ViewGroup)
    }
}
