/*
 * Function object that notifies the held OnBackPressedDispatcher that a back gesture was
 * cancelled.
 */
package app.support

import androidx.activity.OnBackPressedDispatcher
import kotlin.jvm.internal.Lambda

internal class InvokeHAction(val target: OnBackPressedDispatcher) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        target.dispatchOnBackCancelled()
    }
}
