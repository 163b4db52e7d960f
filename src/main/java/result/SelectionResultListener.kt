package result

import com.rennedex.works.feature.contact.data.Selectee

/**
 * A screen that holds the people picked so far.
 */
interface SelectionResultListener {
    val selectedSelectees: List<Selectee>
}
