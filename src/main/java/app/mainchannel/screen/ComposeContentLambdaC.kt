/*
 * Composable adapter that passes its modifier, click handler and enabled flag to CreateSection.
 */
package app.mainchannel.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ComposeContentLambdaC(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    CreateSection(modifier, enabled, onClick)
}
