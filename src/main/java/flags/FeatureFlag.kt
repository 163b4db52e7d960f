package flags

/**
 * A named switch's state: hidden switches are not offered, removed ones no longer exist.
 */
class FeatureFlag(val hidden: Boolean, val removed: Boolean)
