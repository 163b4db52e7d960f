/*
 * Returns the same fixed error message string on each call.
 */
package app.recycler

internal object InvalidateErrorLogOne : () -> Any {
	override fun invoke(): Any = "invalidateVisibleViewHolders error."
}
