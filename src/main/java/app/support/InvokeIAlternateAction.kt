/*
 * Same behavior as InvokeIAction: each invocation calls onBackPressed on the held dispatcher.
 */
package app.support

import androidx.activity.OnBackPressedDispatcher
import kotlin.jvm.internal.Lambda

internal class InvokeIAlternateAction(val target: OnBackPressedDispatcher) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        target.onBackPressed()
    }
}
