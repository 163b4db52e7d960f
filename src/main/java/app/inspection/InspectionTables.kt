package app.inspection

import N.K0_2
import N.z1_2

/**
 * Built from NullProvider, whose value is always null.
 */
internal val LocalInspectionTables: K0_2<Set<Any>?> = z1_2(NullProvider)
