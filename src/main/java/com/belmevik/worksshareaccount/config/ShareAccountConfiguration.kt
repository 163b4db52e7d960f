/*
 * Holds the phase, product and service code settings as immutable values.
 */
package com.belmevik.worksshareaccount.config

data class ShareAccountConfiguration(
    val phase: Phase,
    val product: String,
    val serviceCode: String,
) {
    enum class Phase {
        ALPHA,
        STAGE,
        REAL,
        ;

        companion object {
            fun find(name: String): Phase {
                // Matching is exact and case-sensitive, so "alpha" or any unknown name yields
                // REAL.
                return entries.firstOrNull { it.name == name } ?: REAL
            }
        }
    }
}
