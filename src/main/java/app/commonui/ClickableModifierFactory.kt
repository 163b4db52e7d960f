/*
 * Builds a Compose modifier that reports taps to onClick and long presses to onLongClick, with no
 * visual press feedback and both callbacks gated by enabled.
 */
package app.commonui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

class ClickableModifierFactory(
    private val onLongClick: () -> Unit,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) {

    @OptIn(ExperimentalFoundationApi::class)
    val Modifier.clickableModifier: Modifier
        @Composable get() = composed {
            // remember keeps one interaction source for this composed modifier across
            // recompositions, so press tracking is not reset on each redraw.
            val interactionSource = remember { MutableInteractionSource() }
            // With indication set to null, presses draw no ripple or highlight; when enabled is
            // false, neither callback fires.
            combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onLongClick = onLongClick,
                onClick = onClick,
            )
        }
}
