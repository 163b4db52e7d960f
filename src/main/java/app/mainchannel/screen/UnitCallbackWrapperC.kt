/*
 * Adapts a plain lambda into a Function0 object whose invoke runs it.
 */
package app.mainchannel.screen

class UnitCallbackWrapperC(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
