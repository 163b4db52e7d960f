/*
 * A view binding that only holds the info bar's root row and its five text views, all handed in by
 * the caller; it looks nothing up and binds no data.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The member counts of an org unit above its list: members, additional members, members on leave.
 */
public final class DomainGroupInfoBarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView expandInfoMemberAdditional;

    public final TextView expandInfoMemberAfter;

    public final TextView expandInfoMemberCount;

    public final TextView expandInfoMemberLeave;

    public final TextView expandInfoMemberLeaveAfter;

    /**
     * The caller passes views already found in the inflated bar, and each is stored as given, with
     * no null check.
     */
    public DomainGroupInfoBarBinding(LinearLayout rootView, TextView expandInfoMemberAdditional,
            TextView expandInfoMemberAfter, TextView expandInfoMemberCount, TextView expandInfoMemberLeave,
            TextView expandInfoMemberLeaveAfter) {
        this.rootView = rootView;
        this.expandInfoMemberAdditional = expandInfoMemberAdditional;
        this.expandInfoMemberAfter = expandInfoMemberAfter;
        this.expandInfoMemberCount = expandInfoMemberCount;
        this.expandInfoMemberLeave = expandInfoMemberLeave;
        this.expandInfoMemberLeaveAfter = expandInfoMemberLeaveAfter;
    }

    /**
     * Returning the narrower LinearLayout type lets callers use the row without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
