package contact.selection2

import androidx.fragment.app.Fragment
import contact.search.SelecteeListView

object SelecteeResolver {
    /**
     * A parent fragment takes precedence over the activity. Returns an empty list when neither
     * implements SelecteeListView.
     */
    fun getSelectees(fragment: Fragment): List<Any> {
        return when {
            fragment.parentFragment is SelecteeListView -> {
                (fragment.parentFragment as SelecteeListView).getSelectees()
            }
            fragment.activity is SelecteeListView -> {
                (fragment.activity as SelecteeListView).getSelectees()
            }
            else -> emptyList()
        }
    }
}
