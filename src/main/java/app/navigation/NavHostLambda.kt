/*
 * Captures one EntryStateProvider.provide call so the runtime can repeat it on recomposition.
 */
package app.navigation

import runtime.Composer
import runtime.RecomposeScopeUpdater
import saveable.StateHolder
import kotlin.jvm.internal.Lambda

// Restart lambda that calls EntryStateProvider.provide again with updated flags
class NavHostLambda(
    val holder: StateHolder,
    val content: Function2<Composer, Int, Unit>,
    val flags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Sets the lowest bit, so flags 6 become 7 and odd flags stay unchanged.
        val updatedFlags = flags or 1
        EntryStateProvider.provide(holder, content, composer, RecomposeScopeUpdater.changedFlags(updatedFlags))
    }
}
