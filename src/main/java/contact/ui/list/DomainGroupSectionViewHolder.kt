package contact.ui.list

import android.view.View

/**
 * The member-count section above an org-unit list (its counts, additions and leaves).
 */
class DomainGroupSectionViewHolder {
    /** The list screen's view, which holds the section; the screen sets it once its view exists. */
    lateinit var view: View
}
