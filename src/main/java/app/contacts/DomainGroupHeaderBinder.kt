/*
 * Renders a UiState onto the fragment's two view holders. The navigation header is filled on every
 * call with the current and parent group names. The member-count section is filled and shown only
 * when the current group has a positive org unit id, and is hidden otherwise. Each call sets the
 * visibility of every view it touches in its branch, so nothing from a previously shown group is
 * left behind. As a function of UiState, it can be passed wherever such a callback is expected.
 */
package app.contacts

import android.view.View
import android.widget.TextView
import app.util3.toVisibility
import domaingroup.ContactDomainGroupSelectorFragment

class DomainGroupHeaderBinder(
    private val fragment: ContactDomainGroupSelectorFragment
) : (ContactDomainGroupSelectorViewModel.UiState) -> Unit {

    override fun invoke(state: ContactDomainGroupSelectorViewModel.UiState) {
        val parentGroupName: String = state.parentGroup.name
        val currentGroupName: String = state.currentGroup.name

        with(fragment.domainGroupNavigationViewHolder) {
            view.findViewById<View>(R.id.contact_domain_group_navigation_patlayout).also {
                it.visibility = View.VISIBLE
            }

            // The go-up button and the slash are looked up null-safely, so a layout without them
            // is tolerated. The navigation container above must exist, or the non-null lookup
            // fails.
            view.findViewById<View?>(R.id.go_up_button)?.also {
                it.visibility = showBackButton.toVisibility()
            }

            view.findViewById<View?>(R.id.slash).also {
                it?.visibility = View.VISIBLE
            }

            currentGroupNameView.apply {
                text = currentGroupName
                // An empty current name hides both the name view and its type description. For
                // example, a currentGroup.name of "" shows neither of them.
                visibility = (currentGroupName.isNotEmpty()).toVisibility()
            }

            view.findViewById<View>(R.id.domain_group_type_description).also {
                it.visibility = (currentGroupName.isNotEmpty()).toVisibility()
            }

            // The parent name and its separator are toggled together, so the separator is never
            // shown without a parent name.
            if (parentGroupName.isEmpty()) {
                parentGroupNameView.visibility = View.GONE
                parentSeparator.visibility = View.GONE
            } else {
                parentGroupNameView.apply {
                    text = parentGroupName
                    visibility = View.VISIBLE
                }
                parentSeparator.visibility = View.VISIBLE
            }
        }


        // Only groups with a positive org unit id get the member-count section. An id of 0 or any
        // negative id takes the else branch, which hides the wrapper and leaves its count texts as
        // they were.
        if (state.currentGroup.getOrgUnitId() > 0) {
            with(fragment.domainGroupSectionViewHolder) {
                val memberCount = state.currentGroup.memberCount
                val memberCountAdditional = state.currentGroup.memberCountAdditional
                // The leave count is shown only to managers, and only where the server has it displayed.
                val showLeaveInfo =
                    state.currentGroup.isManager && state.isDisplayLeaveOfAbsenceMemberCount
                val memberCountLeave = state.currentGroup.memberCountLeave

                // The total count has no visibility toggle of its own. It shows or hides with the
                // wrapper, which is set further down.
                view.findViewById<TextView>(R.id.expand_info_member_count).also {
                    it.text = memberCount.toString()
                }

                view.findViewById<TextView>(R.id.expand_info_member_after).also {
                    // The "after" label and the additional count both follow the additional-count flag, so they
                    // always appear together.
                    it.visibility = (state.isDisplayAdditionalMemberCount).toVisibility()
                }

                view.findViewById<TextView>(R.id.expand_info_member_additional).also {
                    it.visibility = (state.isDisplayAdditionalMemberCount).toVisibility()
                    // The additional count text is written even while it is hidden, so it is
                    // already current when the flag turns on.
                    it.text = memberCountAdditional.toString()
                }

                view.findViewById<TextView>(R.id.expand_info_member_leave_after).also {
                    it.visibility = (showLeaveInfo).toVisibility()
                }

                view.findViewById<TextView>(R.id.expand_info_member_leave).also {
                    it.visibility = (showLeaveInfo).toVisibility()
                    it.text = memberCountLeave.toString()
                }
            }

            // The wrapper is made visible only after all its counts have been written.
            with(fragment.domainGroupSectionViewHolder) {
                view.findViewById<View>(R.id.wrap_contact_domain_group_section_patlayout).also {
                    it.visibility = View.VISIBLE
                }
            }

        } else {
            with(fragment.domainGroupSectionViewHolder) {
                view.findViewById<View>(R.id.wrap_contact_domain_group_section_patlayout).also {
                    it.visibility = View.GONE
                }
            }
        }
    }
}
