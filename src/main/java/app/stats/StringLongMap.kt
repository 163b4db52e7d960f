package app.stats

import reflect.TypeCapture

/**
 * Subclassing fixes Map<String, Long> as the type argument so it survives erasure.
 */
class StringLongMap : TypeCapture<Map<String, Long>>()
