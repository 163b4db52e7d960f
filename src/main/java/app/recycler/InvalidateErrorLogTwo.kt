/*
 * Returns the same fixed error message string on each call.
 */
package app.recycler

internal object InvalidateErrorLogTwo : () -> Any {
	override fun invoke(): Any = "invalidateVisibleViewHolders error."
}
