package contact.selection2

import androidx.fragment.app.Fragment
import contact.search.SelecteeListView
import result.SelectionResultListener

object SelecteeResolver {
    /**
     * A parent fragment takes precedence over the activity. Returns an empty list when neither
     * implements SelecteeListView, and the activity holds no selection (SelectionResultListener).
     */
    fun getSelectees(fragment: Fragment): List<Any> {
        return when {
            fragment.parentFragment is SelecteeListView -> {
                (fragment.parentFragment as SelecteeListView).getSelectees()
            }
            fragment.activity is SelecteeListView -> {
                (fragment.activity as SelecteeListView).getSelectees()
            }
            fragment.activity is SelectionResultListener -> {
                (fragment.activity as SelectionResultListener).selectedSelectees
            }
            else -> emptyList()
        }
    }
}
