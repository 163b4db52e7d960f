/*
 * Base runtime exception for fragment strict-mode violations, holding the fragment at fault.
 */
package fragments

import androidx.fragment.app.Fragment

abstract class FragmentStrictModeViolation(
    private val fragment: Fragment,
    message: String
) : RuntimeException(message) {
    fun getFragment(): Fragment = fragment
}
