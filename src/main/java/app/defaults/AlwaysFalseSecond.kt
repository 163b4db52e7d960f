/*
 * Function object whose invoke returns false on every call.
 */
package app.defaults

public object AlwaysFalseSecond : () -> Boolean {
    override fun invoke(): Boolean = false
}
