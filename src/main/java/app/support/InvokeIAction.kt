/*
 * Function object forwarding each invocation to onBackPressed on the held OnBackPressedDispatcher.
 */
package app.support

import androidx.activity.OnBackPressedDispatcher
import kotlin.jvm.internal.Lambda

internal class InvokeIAction(val target: OnBackPressedDispatcher) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        target.onBackPressed()
    }
}
