package contact.selection2

import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.data.UniqueKey

/**
 * The keys by which a list marks the selected people as checked.
 */
object SelecteeConverter {
    fun convert(selectees: List<Selectee>?): List<UniqueKey> = selectees.orEmpty().map { it.uniqueKey }
}
