package interaction.state

import androidx.compose.foundation.interaction.HoverInteraction.Enter as HoverEnterInteraction
import androidx.compose.foundation.interaction.HoverInteraction.Exit as HoverExitInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState as u0_2

/**
 * Collects the interactions of [source] and keeps [state] set to whether a hover
 * interaction is still active, i.e. has not been followed by its [HoverExitInteraction].
 */
class HoverStateCollector(
    private val source: InteractionSource,
    private val state: u0_2<Boolean>
) {
    suspend fun collect() {
        // The list exists only for this call. An exit whose enter was never recorded removes
        // nothing, and state stays true until every recorded enter has exited.
        val hoverInteractions = mutableListOf<HoverEnterInteraction>()
        return source.interactions.collect { interaction ->
            when (interaction) {
                is HoverEnterInteraction -> hoverInteractions.add(interaction)
                is HoverExitInteraction -> hoverInteractions.remove(interaction.enter)
            }
            state.value = hoverInteractions.isNotEmpty()
        }
    }
}
