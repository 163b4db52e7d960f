package interaction.state

import androidx.compose.foundation.interaction.FocusInteraction.Focus as FocusInteraction
import androidx.compose.foundation.interaction.FocusInteraction.Unfocus as UnfocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState as u0_2

/**
 * Collects the interactions of [source] and keeps [state] set to whether a focus
 * interaction is still active, i.e. has not been followed by its [UnfocusInteraction].
 */
class FocusStateCollector(
    private val source: InteractionSource,
    private val state: u0_2<Boolean>
) {

    suspend fun collect() {
        // The list exists only for this call. An unfocus whose focus was never recorded removes
        // nothing, and state stays true until every recorded focus is unfocused.
        val focusInteractions = mutableListOf<FocusInteraction>()
        return source.interactions.collect { interaction ->
            when (interaction) {
                is FocusInteraction ->
                    focusInteractions.add(interaction)
                is UnfocusInteraction ->
                    focusInteractions.remove(interaction.focus)
            }
            state.value = focusInteractions.isNotEmpty()
        }
    }
}
