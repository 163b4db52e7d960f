/*
 * Draws the collapsed bottom sheet row: an arrow icon, a subtitle about the push-to-talk channel
 * and a leave button. It collects four view model flows as state, draws nothing until the channel
 * state is non-null, and reports the first composition that has a channel. A tap on the row calls
 * the expand handler, and the leave button calls its own handler.
 */
package ptt.bottomsheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.commonui.clickable as clickableSingle
import com.rennedex.works.ptt.base.main.bottomsheet.data.MainBottomSheetTopSubTitleType
import ui.message.bottomsheet.BottomSheetSubTitle
import app.theme.colorToken06

@Composable
fun MainPartiallyExpandedScreen(
    modifier: Modifier = Modifier,
    viewModel: MainBottomSheetViewModel,
    onExpandButtonClick: () -> Unit,
    onLeaveButtonClick: () -> Unit,
) {
    Row(modifier.clickableSingle(onExpandButtonClick)) {
        val metaState: State<Boolean> =
            viewModel.pttShowConnectingTextState.collectAsState()
        val myChannelState = viewModel.myChannelState.collectAsState()
        val talkUserInfoState =
            viewModel.pttTalkUserInfo.collectAsState()
        val prevTalkUserNameState =
            viewModel.prevTalkUserName.collectAsState()

        // While the channel is null the row stays empty and the LaunchedEffect below is not
        // reached, so the launch callback waits for a channel.
        val myChannel = myChannelState.value ?: return@Row

        // The Unit key runs the callback once each time this effect enters composition; if the
        // channel goes null and comes back, it runs again.
        LaunchedEffect(Unit) {
            viewModel.onPartiallyExpandedLaunched()
        }

        Image(
            painter = painterResource(id = R.drawable.ic_arrow_up_3),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )

        Spacer(modifier = Modifier.size(16.dp))

        // Weight 1f gives the subtitle all width left over, which pushes the button to the end of
        // the row.
        BottomSheetSubTitle(
            modifier = Modifier.weight(1f),
            messageChannelUiState = myChannel,
            subTitleType = if (metaState.value) {
                MainBottomSheetTopSubTitleType.PttConnectingInfoText
            } else {
                talkUserInfoState.value?.let {
                    MainBottomSheetTopSubTitleType.PttTalkUserInfoText(
                        it.talkUserName,
                        it.talkType
                    )
                } ?: MainBottomSheetTopSubTitleType.PttPrevTalkUserInfoText(
                    prevTalkUserNameState.value
                )
            }
        )

        // The empty click handler takes taps in the gap before the button, so they do not reach
        // the row's expand click.
        Spacer(modifier = Modifier
            .size(16.dp)
            .clickableSingle { })

        OutlinedButton(
            modifier = Modifier.height(30.dp),
            onClick = onLeaveButtonClick,
            enabled = true,
            shape = RoundedCornerShape(50),
            border = BorderStroke(1.dp, colorToken06),
            contentPadding = PaddingValues(horizontal = 12.dp),
            content = MainBottomSheetLambdas.lambda1
        )
    }
}
