/*
 * Defines a package-level visibility that is not public API, normalizes to private, and ranks only
 * above private.
 */
package app.visibility2

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object PackageVisibility : Visibility("package", false) {
    /**
     * Renders as public with a package marker in internal display output.
     */
    override fun getInternalDisplayName(): String = "public/*package*/"

    /**
     * Normalizing collapses this visibility to private.
     */
    override fun normalize(): Visibility = Visibilities.Private.INSTANCE

    /**
     * Returns 0 for itself, 1 against private, and -1 for any other visibility.
     */
    override fun compareTo(visibility: Visibility): Int? = when (visibility) {
        this -> 0
        Visibilities.Private.INSTANCE -> 1
        else -> -1
    }
}
