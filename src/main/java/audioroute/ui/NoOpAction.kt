/*
 * Shared function object that ignores its call, for places that need a non-null action.
 */
package audioroute.ui

internal object NoOpAction : () -> Unit {

    override fun invoke() {}

}
