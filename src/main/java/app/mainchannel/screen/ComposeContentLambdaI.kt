/*
 * Composable adapter that passes its modifier, click handler and enabled flag to SettingButtonRow.
 */
package app.mainchannel.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ComposeContentLambdaI(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean
) {
    SettingButtonRow(modifier, enabled, onClick)
}
