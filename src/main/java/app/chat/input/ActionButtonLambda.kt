/*
 * Holds a modifier, a click handler and an enabled flag; invoking it inside composition draws a
 * RetryButton with exactly those values.
 */
package app.chat.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ActionButtonLambda(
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
