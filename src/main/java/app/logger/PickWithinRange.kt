package app.logger

/**
 * The input when it lies within [min, max], else the default.
 */
internal fun <T : Comparable<T>> pickWithinRange(input: T, min: T, max: T, defaultValue: T): T =
    if (input in min..max) input else defaultValue
