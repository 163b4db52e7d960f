/*
 * Flips a Compose boolean state each time it is invoked, for use as a click callback.
 */
package ptt.bottomsheet

import androidx.compose.runtime.MutableState

internal class BooleanToggleAction(
    private val isExpanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}
