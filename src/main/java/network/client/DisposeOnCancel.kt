/*
 * Callback that disposes its handle on every call, ignoring the throwable argument.
 */
package network.client

import kotlinx.coroutines.DisposableHandle

private class DisposeOnCancel(
    private val handle: DisposableHandle,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        handle.dispose()
    }
}
