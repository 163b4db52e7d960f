/*
 * Adapts a Kotlin lambda to OnBackInvokedCallback, running it on every back invocation.
 */
package app.support

import android.window.OnBackInvokedCallback

internal class BackInvokedAdapter(
    val callback: () -> Unit
): OnBackInvokedCallback {
    override fun onBackInvoked() {
        callback.invoke()
    }
}
