/*
 * Strict-mode violation for a fragment being reused that already had a previous ID, and it keeps
 * that ID.
 */
package fragments

import androidx.fragment.app.Fragment

class FragmentReuseViolation(
    fragment: Fragment,
    private val previousFragmentId: String
) : FragmentStrictModeViolation(
    fragment,
    "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
)
