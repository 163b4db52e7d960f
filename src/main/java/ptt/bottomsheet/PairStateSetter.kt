/*
 * Callback that stores each pair it receives into the given Compose state, replacing the previous
 * value.
 */
package ptt.bottomsheet

import androidx.compose.runtime.MutableState

internal class PairStateSetter(
    private val pairState: MutableState<Pair<Int, Long>>,
) : (Pair<Int, Long>) -> Unit {

    override fun invoke(value: Pair<Int, Long>) {
        pairState.value = value
    }
}
