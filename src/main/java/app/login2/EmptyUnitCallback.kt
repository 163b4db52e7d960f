/*
 * No-op function object, usable wherever a () -> Unit callback is required.
 */
package app.login2

object EmptyUnitCallback : () -> Unit {
    override fun invoke() {}
}
