/*
 * Renders the push-to-talk screen, choosing what to show from the controller's connection state:
 * nothing while initialising, a placeholder layout while connecting, the live talk layout once
 * connected and a centred message after disconnection. The connecting and connected layouts share
 * one geometry, placing the status column, the square mic button and the leave button at fixed
 * fractions of the available height. In the connected layout, the controller triggers a microphone
 * permission request through a shared event flow. A denial sets local state that shows a dialog
 * leading to the app's settings.
 */
package ptt.talk.ui

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.zIndex
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.hilt.navigation.compose.hiltViewModel
import app.dialog.ConfirmDialog
import app.util.listOfSingle
import com.rennedex.works.feature.ptt.data.PttTalkUiState
import com.rennedex.works.feature.ptt.ui.talk.PTTTalkMicButtonType
import com.rennedex.works.feature.ptt.ui.talk.data.PttConnectUiState
import app.theme.TextStyles
import app.theme.colorToken10
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Hides the soft keyboard once, when the effect first enters composition; the Unit key keeps
 * recompositions from repeating it, and a null keyboard controller makes it do nothing.
 */
@Composable
fun KeyboardHideEffect() {
    val keyboard = LocalSoftwareKeyboardController.current
    LaunchedEffect(Unit) {
        keyboard?.hide()
    }
}

/**
 * Collects the event flow for as long as the effect stays composed and launches the RECORD_AUDIO
 * request on each emission; because the key is Unit, the flow and launcher from the first
 * composition stay in use even if later calls pass different ones.
 */
@Composable
fun PermissionGrantedEffect(
    launchEvent: SharedFlow<Unit>,
    launcher: ManagedActivityResultLauncher<String, Boolean>
) {
    LaunchedEffect(Unit) {
        launchEvent.collectLatest {
            launcher.launch(
                listOfSingle(Manifest.permission.RECORD_AUDIO)[0] as String
            )
        }
    }
}

/**
 * Status column for the connecting state, showing default labels with the same 12 dp gap that
 * TalkStatusContent uses, so the two line up.
 */
@Composable
fun MicButtonArea(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DefaultLabel()
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        DefaultTalkStatusLabels()
    }
}

@Composable
fun TalkContent(
    modifier: Modifier = Modifier,
    pttTalkViewModel: PttTalkController,
    onLeaveButtonClick: () -> Unit
) {
    // Held with remember, so the flag resets to false whenever TalkContent leaves composition,
    // such as when the connection state changes.
    var showPermissionDialog by remember { mutableStateOf(false) }

    // A denied microphone permission opens the settings dialog
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (!isGranted) {
            showPermissionDialog = true
        }
    }

    // audio 권한 요청 launch 실행
    PermissionGrantedEffect(
        pttTalkViewModel.permissionDialogLaunchEvent,
        launcher
    )

    // UI State collect
    val talkUiState by pttTalkViewModel.pttTalkUiState.collectAsState()

    // Channel 채널 정보
    val channel by pttTalkViewModel.pttEngine.currentChannel().collectAsState()
    // Without a current channel only the permission dialog below is composed, and the talk layout
    // appears once the engine's channel flow emits a non-null value.
    if (channel != null) {
        // Positions are fractions of maxHeight; with 600 dp the status column sits at 102 dp, the
        // mic button is 360 dp square starting near 146 dp, and the leave button sits near 484 dp.
        BoxWithConstraints(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            // zIndex 1 draws the status column above the mic button wherever the two overlap.
            TalkStatusContent(
                modifier = Modifier
                    .offset(y = 0.17f * maxHeight)
                    .zIndex(1f),
                talkUiState = talkUiState
            )
            // Pressing and releasing the mic map to the controller's talk start and release
            // handlers, while the profile button only plays the failure ringtone.
            PttTalkMicButton(
                modifier = Modifier
                    .height(0.60f * maxHeight)
                    .aspectRatio(1f)
                    .offset(y = 0.2433f * maxHeight),
                state = talkUiState,
                onPressMicButton = {
                    pttTalkViewModel.onTalkButtonClicked()
                },
                onPressProfileButton = {
                    pttTalkViewModel.playFailedRingtone()
                },
                onReleaseMicButton = {
                    pttTalkViewModel.onTalkButtonReleased()
                }
            )
            OutlinedActionButton(
                modifier = Modifier
                    .offset(y = 0.8067f * maxHeight),
                onClick = onLeaveButtonClick
            )
        }
    }

    // 권한 거부 다이얼로그
    PermissionDeniedDialog(
        modifier = Modifier,
        onDismissRequest = {
            showPermissionDialog = false
        },
        show = showPermissionDialog

    )
}

@Composable
fun ConnectingContent(
    modifier: Modifier = Modifier,
    onLeaveButtonClick: () -> Unit
) {
    // Uses the same height fractions as TalkContent, so elements keep their places when the state
    // moves from Connecting to Connected.
    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        MicButtonArea(
            modifier = Modifier
                .offset(y = 0.17f * maxHeight)
                .zIndex(1f)
        )

        // Shows the mic button layout without any press handlers, so nothing can be triggered
        // until the connection completes.
        MicButtonLayout(
            modifier = Modifier
                .height(0.60f * maxHeight)
                .aspectRatio(1f)
                .offset(y = 0.2433f * maxHeight),
            type = PTTTalkMicButtonType.CENTER_MAIN_BUTTON
        )

        OutlinedActionButton(
            modifier = Modifier.offset(y = 0.8067f * maxHeight),
            onClick = onLeaveButtonClick
        )
    }
}

@Composable
fun DisconnectedContent(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The two equal-weight spacers split the leftover height evenly, which centres the title
        // and message vertically.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        Text(
            text = stringResource(R.string.ptt_talk_alert_disconnected_title),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyles.getTitle24Bold()
        )
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        Text(
            text = stringResource(R.string.ptt_talk_alert_disconnected_message),
            color = MaterialTheme.colorScheme.secondary,
            style = TextStyles.getBody16Regular()
        )
        Spacer(
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
fun PermissionDeniedDialog(
    modifier: Modifier = Modifier,
    show: Boolean,
    onDismissRequest: () -> Unit
) {
    // The context and strings are read only while show is true; dismissing the dialog calls
    // onDismissRequest, which in TalkContent clears the flag.
    if (show) {
        val context = LocalContext.current
        ConfirmDialog(
            modifier = modifier,
            onDismissRequest = onDismissRequest,
            title = stringResource(R.string.ptt_talk_alert_permission_denied_title),
            subtitle = stringResource(R.string.ptt_talk_alert_permission_denied_desc),
            confirmText = stringResource(R.string.common_action_setting),
            confirmAction = AppSettingsOpener(context),
            dismissText = stringResource(R.string.common_action_cancel),
            confirmColor = colorToken10
        )
    }
}

@Composable
fun PttTalkScreen(
    modifier: Modifier = Modifier,
    viewModel: PttTalkController = hiltViewModel(),
    onLeaveButtonClick: () -> Unit,
) {
    // collectAsState recomposes the screen on every connection state change.
    val connectState by viewModel.pttConnectState.collectAsState()

    // Sits outside the when, so the keyboard is hidden whatever the connection state is.
    KeyboardHideEffect()

    when (connectState) {
        PttConnectUiState.Init -> {
            // do nothing
        }

        PttConnectUiState.Connecting -> {
            ConnectingContent(modifier = modifier, onLeaveButtonClick = onLeaveButtonClick)
        }

        PttConnectUiState.Connected -> {
            TalkContent(
                modifier = modifier,
                pttTalkViewModel = viewModel,
                onLeaveButtonClick = onLeaveButtonClick
            )
        }

        PttConnectUiState.Disconnected -> {
            DisconnectedContent(modifier = modifier)
        }

        else -> {
            // do nothing
        }
    }
}

@Composable
fun TalkStatusContent(
    modifier: Modifier = Modifier,
    talkUiState: PttTalkUiState
) {
    // Mirrors MicButtonArea's layout but passes the current talk state to both the status and the
    // labels.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TalkStatus(state = talkUiState)
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        TalkStatusLabels(talkUiState = talkUiState)
    }
}
