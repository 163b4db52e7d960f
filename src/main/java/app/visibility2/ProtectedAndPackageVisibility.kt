/*
 * Defines a protected-and-package visibility, flagged as public API, that normalizes to private
 * and ranks above private only.
 */
package app.visibility2

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedAndPackageVisibility :
    Visibility("protected_and_package", true) {
    /**
     * Renders as protected with a marker noting the combined scope.
     */
    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.Private.INSTANCE

    override fun compareTo(visibility: Visibility): Int? = when (visibility) {
        this -> 0
        // Null marks plain protected as incomparable with this visibility, neither wider nor
        // narrower.
        Visibilities.Protected.INSTANCE -> null
        Visibilities.Private.INSTANCE -> 1
        else -> -1
    }
}
