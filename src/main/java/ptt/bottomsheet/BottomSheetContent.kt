/*
 * Builds the bottom sheet body from hoisted state: a member list followed by channel info content,
 * with click callbacks passed through. It reads state values during composition, so a change to
 * expansion, channel or padding recomposes it.
 */
package ptt.bottomsheet

import D.L_2
import K0.f_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

@Composable
fun BottomSheetContent(
    bottomSheet: L_2,
    lastSelectedState: MutableState<Pair<Int, Long>>,
    members: List<PttMemberUiState>,
    channelState: State<MessageChannelUiState?>,
    contentPaddingState: MutableState<f_2>,
    isExpandedState: MutableState<Boolean>,
    chatClickAction: () -> Unit,
) {

    MemberList(
        modifier = Modifier.fillMaxWidth(1f),
        bottomSheetTopEdge = bottomSheet.q(),
        isExpanded = isExpandedState.value,
        isTtsAvailable = channelState.value?.isTtsAvailable == true,
        members = members,
        memberClickAction = remember { PairStateSetter(lastSelectedState) }
    )

    ChannelInfoContent(
        modifier = Modifier,
        bottomSheet = bottomSheet,
        contentPaddingDp = contentPaddingState.value.c,
        chatClickAction = chatClickAction,
    )
}
