/*
 * A profile click callback that writes each clicked Pair into the held MutableState, overwriting
 * the previous value.
 */
package app.chat.input

import androidx.compose.runtime.MutableState

internal class ProfileClickStateSetter(
    private val state: MutableState<Pair<Int, Long>?>,
) : (Pair<Int, Long>) -> Unit {
    override fun invoke(it: Pair<Int, Long>) {
        state.value = it
    }
}
