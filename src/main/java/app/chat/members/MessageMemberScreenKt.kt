/*
 * Renders the chat member screen: a toolbar titled with the member count, the chat user header,
 * and member sections built from the view model's connected and disconnected member flows. Two
 * pieces of local state, mute and kickAction, decide whether the selector dialog and the kick
 * sheet are composed, and setting either back to null removes it. The toolbar's add-member action
 * opens the selector through inviteLauncher. A successful result finishes the hosting activity,
 * while a failure with data becomes a snackbar message sent through the view model and shown by
 * the collector started in LaunchedEffect.
 */
package app.chat.members

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import launcher.SelectorLauncher as MemberSelectableLauncher
import app.scaffold.SnackbarScaffold
import messagechannel.setting.AppToolbar
import messagechannel.setting.ToolbarAction as AppToolbarAction
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun MessageMemberScreen(
    modifier: Modifier = Modifier,
    viewModel: MessageMemberViewModel = hiltViewModel(),
    memberSelectableLauncher: MemberSelectableLauncher,
    onNavigationButtonClick: () -> Unit
) {

    val context = LocalContext.current
    // Registered once per composition and handed to launchSelectorWithUsers, so the invite
    // screen's result comes back to this callback.
    val inviteLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (context as? Activity)?.finish()
        } else {
            // A failed result that carries no intent data shows no snackbar at all.
            val data = result.data
            if (data != null) {
                // Map the join error code returned by the invite screen to a snackbar message
                var message = context.getString(R.string.text_temp_service_error)
                // A missing extra reads as 0, and 0 or any code other than 413 and 4001 keeps the
                // generic service error text; for example, 413 selects the participant-limit
                // message with "200" formatted into it.
                when (data.getIntExtra("JOIN_ERROR_CODE_INTENT_KEY", 0)) {
                    413 -> message = context.getString(R.string.group_call_participants_limit_exceeded, "200")
                    4001 -> message = context.getString(R.string.no_permission_chat_msg, context.getString(R.string.ptt))
                }

                // The activity-result callback runs outside any coroutine, so the emit is launched
                // in the view model's scope.
                viewModel.viewModelScope.launch {
                    viewModel.emitSnackBarEvent(message)
                }
            }
        }
    }

    val pttRestricted = viewModel.pttRestricted
    val channelState by viewModel.channelState.collectAsState()
    val connectedMembers = viewModel.connectedMemberStateFlow.collectAsState().value
    val disconnectedMemberList = viewModel.disconnectedMemberStateFlow.collectAsState().value
    // Holds the pair from the last member click; while it is non-null, the selector dialog is
    // shown.
    var mute by remember { mutableStateOf<Pair<Int, Long>?>(null) }

    // Id of the member whose kick sheet is open, set from the member settings click.
    var kickAction by remember { mutableStateOf<String?>(null) }

    val snackbarHostState = remember { SnackbarHostState() }

    // The key never changes, so collection starts once while the screen stays composed.
    // collectLatest cancels a snackbar that is still showing when a newer message arrives, so the
    // newest message replaces it.
    LaunchedEffect(true) {
        viewModel.snackbarEvent.collectLatest { message ->
            snackbarHostState.showSnackbar(message)
        }
    }

    // The dialog's dismiss callback clears mute, which removes the dialog on the next
    // recomposition.
    mute?.let { value ->
        memberSelectableLauncher.SelectorDialog(value) {
            mute = null
        }
    }

    SnackbarScaffold(
        modifier = modifier,
        snackbarHostState = snackbarHostState
    ) {
        Column(modifier = modifier) {

            // The count covers both lists, so 3 connected and 2 disconnected members give a title
            // count of 5.
            val toolbarTitle = stringResource(
                R.string.text_chat_title_member_with_size,
                connectedMembers.size + disconnectedMemberList.size
            )
            // With PTT restricted, the toolbar gets no action, so members cannot be added from
            // this screen.
            val action = if (!pttRestricted) {
                AppToolbarAction(
                    name = stringResource(R.string.button_add_member)
                ) {
                    memberSelectableLauncher.launchSelectorWithUsers(
                        context,
                        channelState.channelNo,
                        viewModel.allUserList,
                        inviteLauncher
                    )
                }
            } else {
                null
            }

            AppToolbar(
                modifier = modifier,
                title = toolbarTitle,
                action = action,
                navigationIcon = ToolbarNavigationButtonType.TYPE_DISCARD,
                onNavButtonClick = onNavigationButtonClick
            )

            Spacer(modifier = Modifier.height(4.dp))

            ChatUserContent(Modifier)

            Spacer(modifier = Modifier.height(16.dp))

            MemberSections(
                connectedMember = connectedMembers,
                disconnectedMember = disconnectedMemberList,
                onMemberClick = { info ->
                    mute = info
                },
                onMemberSettingClick = { userId ->
                    kickAction = userId
                }
            )
        }
    }

    // The sheet's close callback clears kickAction, and a kick click sends the chosen id to the
    // view model.
    kickAction?.let { userId ->
        MemberKickSheet(value = userId, closeSheet = {
            kickAction = null
        }) {
            viewModel.kickMember(it)
        }
    }
}
