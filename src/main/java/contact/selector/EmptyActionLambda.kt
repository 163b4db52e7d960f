/*
 * A singleton callback that does nothing, for dialog actions that need no effect.
 */
package contact.selector

object EmptyActionLambda : () -> Unit {
    override fun invoke() {}
}
