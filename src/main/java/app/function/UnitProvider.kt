package app.function

/**
 * Provider for Unit.
 */
internal object UnitProvider : () -> Unit {
    /**
     * Returns the Unit singleton wherever a no-argument provider is expected.
     */
    override fun invoke() = Unit
}
