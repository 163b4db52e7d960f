/*
 * A lambda returning null, used as the default factory for LocalInspectionTables.
 */
package app.inspection

internal val NullProvider = { null }
