/*
 * Subclasses Guava's TypeToken so Map<String, Long> keeps its generic type at runtime.
 */
package app.stats

import com.google.common.reflect.TypeToken

class StringLongMap : TypeToken<Map<String, Long>>()
