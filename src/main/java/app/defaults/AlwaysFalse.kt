package app.defaults

/**
 * Lambda that always returns `false`.
 */
public object AlwaysFalse : () -> Boolean {
    /**
     * A single shared instance, so every reference to it is the same object.
     */
    override fun invoke(): Boolean = false
}
