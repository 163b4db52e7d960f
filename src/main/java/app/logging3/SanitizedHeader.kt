/*
 * Masking rule: any header whose name passes predicate is logged as placeholder instead of its
 * values.
 */
package app.logging3

internal data class SanitizedHeader(
    val placeholder: String = "██",
    val predicate: (String) -> Boolean,
)
