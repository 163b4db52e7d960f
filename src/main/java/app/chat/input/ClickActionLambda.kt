/*
 * A function object that runs the wrapped action each time it is invoked.
 */
package app.chat.input

internal class ClickActionLambda(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
