/*
 * Composable adapter that passes its modifier, click handler and enabled flag to NoticeSection.
 */
package app.mainchannel.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ComposeContentLambdaG(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean
) {
    NoticeSection(modifier, enabled, onClick)
}
