package app.cyvevik.consent

/**
 * When enabled, logs are stored even while tracking consent is NOT_GRANTED (they are sent only
 * once consent is GRANTED).
 */
object ConsentOverride {
    @JvmField
    @Volatile
    var enabled: Boolean = false
}
