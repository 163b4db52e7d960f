package contact.selection2

import androidx.fragment.app.Fragment

object SelecteeResolver {
    /**
     * A parent fragment takes precedence over the activity. Returns an empty list when neither
     * implements SelecteeGetter.
     */
    fun getSelectees(fragment: Fragment): List<Any> {
        return when {
            fragment.parentFragment is SelecteeGetter -> {
                (fragment.parentFragment as SelecteeGetter).getSelectees()
            }
            fragment.activity is SelecteeGetter -> {
                (fragment.activity as SelecteeGetter).getSelectees()
            }
            else -> emptyList()
        }
    }
}
