/*
 * Provides an optional set to composition, defaulting to null when no provider supplies one.
 */
package app.inspection

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalInspectionTables: ProvidableCompositionLocal<Set<Any>?> = staticCompositionLocalOf(NullProvider)
