/*
 * Composable adapter that passes its modifier, click handler and enabled flag to SettingSection.
 */
package app.mainchannel.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ComposeContentLambdaD(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    SettingSection(modifier, onClick, enabled)
}
