package interaction.state

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction.Cancel as CancelInteraction
import androidx.compose.foundation.interaction.PressInteraction.Press as PressInteraction
import androidx.compose.foundation.interaction.PressInteraction.Release as ReleaseInteraction
import androidx.compose.runtime.MutableState as u0_2

/**
 * Collects the interactions of [source] and keeps [state] set to whether a press
 * interaction is still active, i.e. has been neither released nor cancelled.
 */
class PressStateCollector(private val source: InteractionSource,private val state: u0_2<Boolean>) {
    suspend fun collect(){
        // Release and cancel both end a press. State stays true while any recorded press has
        // neither, and other interaction types leave the list unchanged.
        val pressInteractions = mutableListOf<PressInteraction>()
        return source.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction -> pressInteractions.add(interaction)
                is ReleaseInteraction -> pressInteractions.remove(interaction.press)
                is CancelInteraction -> pressInteractions.remove(interaction.press)
            }
            state.value = pressInteractions.isNotEmpty()
        }
    }

}
