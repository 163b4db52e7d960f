/*
 * Composable adapter that passes its modifier, click handler and enabled flag to
 * CreateButtonContent.
 */
package app.mainchannel.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ComposeContentLambdaEAlt(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    CreateButtonContent(modifier, enabled, onClick)
}
