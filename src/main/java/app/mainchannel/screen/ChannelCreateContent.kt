/*
 * Shows the create section with its button wired to createChannel, enabled only when
 * isPttAvailable returns true at composition.
 */
package app.mainchannel.screen

import androidx.compose.runtime.Composable
import ptt.bottomsheet.MainBottomSheetViewModel

@Composable
fun ChannelCreateContent(viewModel: MainBottomSheetViewModel) {
    val isPttAvailable = viewModel.isPttAvailable()
    CreateSection(
        onCreateButtonClick = viewModel::createChannel,
        enabled = isPttAvailable
    )
}
