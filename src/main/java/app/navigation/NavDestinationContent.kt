/*
 * Draws a back stack entry's destination content, or skips the group when the runtime allows it.
 */
package app.navigation

import animation.VisibilityScope
import routing.BackStackEntry
import runtime.Composer
import kotlin.jvm.internal.Lambda

// Draws the content of the entry's destination
class NavDestinationContent(val entry: BackStackEntry, val stateHolder: VisibilityScope) : Lambda<Unit>(2),  Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the changed bits masked by 11 equal 2 and the composer is skipping.
        if ((changed and 11) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // The cast throws unless the entry belongs to ComposeNavigator.
            val destination = entry.destination as ComposeNavigator.Destination
            destination.content.invoke(this.stateHolder, this.entry, composer, 72)
        }
    }
}
