/*
 * A function object that returns each Selectee's no as a Long; the shared instance is passed to
 * map calls.
 */
package app.contact2

import com.rennedex.works.feature.contact.data.Selectee

internal class SelecteeIdMapper : (Selectee) -> Long {
    override operator fun invoke(selectee: Selectee) = selectee.no

    companion object {
        val instance = SelecteeIdMapper();
    }
}
