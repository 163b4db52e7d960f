/*
 * Adapts a plain lambda into a Function0 object whose invoke runs it.
 */
package app.chat.input

class UnitCallbackWrapper(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
