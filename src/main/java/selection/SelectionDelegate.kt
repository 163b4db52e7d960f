package selection

import androidx.fragment.app.Fragment
import com.rennedex.works.feature.contact.data.Selectee
import contact.selection2.SelecteeResolver

/**
 * The people already picked on the screen that holds [fragment].
 */
class SelectionDelegate(private val fragment: Fragment) {
    @Suppress("UNCHECKED_CAST")
    fun getSelectedSelectees(): List<Selectee> = SelecteeResolver.getSelectees(fragment) as List<Selectee>
}
