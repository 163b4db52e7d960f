package app.ptt

import policy.RestrictPolicy

/**
 * Gives the domain's current limits on free PTT use.
 */
interface PttPolicyInterface {
    fun getRestrictPolicy(): RestrictPolicy
}
