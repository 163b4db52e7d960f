/*
 * Holds a modifier, a click handler and an enabled flag; when invoked in composition it emits a
 * RetryButton built from exactly those values.
 */
package app.chat.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MessageActionButton(
    private val modifier: Modifier,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
) {
    @Composable
    operator fun invoke() {
        RetryButton(
            modifier = modifier,
            onClick = onClick,
            enabled = enabled,
        )
    }
}
