/*
 * Builds the main bottom sheet in Compose. A settings row sits on top, and below it a message
 * channel list whose header stacks the admin card, a profile card and a notice title row with a
 * create button. MainBottomSheetContainer owns one SnackbarHostState. It shares that state with
 * SnackbarScaffold and BottomSheetSnackbarEffect, and it starts a collector that opens the member
 * selector on each launch event from the view model. Two flags read from the view model control
 * the UI: one decides whether the settings icon gets a red dot, the other whether the create
 * button shows. The createChannel callback goes both to the header and to MessageChannelRoute.
 */
package app.mainchannel.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.mainchannel.R
import app.scaffold.SnackbarScaffold
import app.theme.TextStyles
import app.commonui.clickable as clickableArea
import callback.ItemListener
import message.channel.compose.MessageChannelRoute
import notice.compose.NoticeAlertScreens.showNoticeAlerts
import app.admincard.AdminCardScreen
import app.admincard.AdminCardBody
import commonui.notification.NotificationLayout
import contact.myprofile.MyProfileScreen
import launcher.SelectorLauncher as MemberSelectableLauncher
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetLocation
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import ptt.bottomsheet.MainBottomSheetSnackbarData
import ptt.bottomsheet.MainBottomSheetViewModel

/**
 * Runs for the lifetime of the composition, because LaunchedEffect is keyed on Unit and is not
 * restarted when flow or snackbarHostState change. Only events whose location is CONTAINER are
 * shown; all others are dropped here. showSnackbar suspends until the snackbar is dismissed, so
 * collectLatest cancels the pending one when a newer event arrives, and the newest message
 * replaces the one on screen.
 */
@Composable
fun BottomSheetSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    flow: SharedFlow<MainBottomSheetSnackbarData>,
) {
    LaunchedEffect(Unit) {
        flow.collectLatest {
            if (it.location == MainBottomSheetLocation.CONTAINER) {
                snackbarHostState.showSnackbar(it.snackBarString)
            }
        }
    }
}

@Composable
fun MainBottomSheetContainer(
    modifier: Modifier = Modifier,
    viewModel: MainBottomSheetViewModel,
    memberSelectableLauncher: MemberSelectableLauncher,
    onExpandButtonClick: () -> Unit,
    onSettingButtonClick: () -> Unit,
) {
    val context = LocalContext.current
    // The result callback is empty, so whatever the selector returns is ignored here; the launcher
    // exists so launchSelectorForChannel can start the selector through it.
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = {},
        )
    // Remembered so the same host survives recomposition; a fresh instance on each pass would
    // detach the snackbar effect from the one the scaffold renders.
    val snackbarHostState = remember { SnackbarHostState() }
    // Collects once per composition with plain collect, so launch events are handled one after
    // another and each one opens the selector with the context captured above.
    LaunchedEffect(Unit) {
        viewModel.memberSelectLaunchEvent.collect {
            memberSelectableLauncher.launchSelectorForChannel(context, launcher)
        }
    }
    // Uses the same host state that SnackbarScaffold renders, so container-targeted messages
    // show inside this layout.
    BottomSheetSnackbarEffect(snackbarHostState, viewModel.bottomSheetSnackbarEvent)
    SnackbarScaffold(
        snackbarHostState = snackbarHostState,
    ) {
        Column(modifier) {
            // enabled here comes from isNoticeRogerOutdated() and only controls the red dot drawn
            // in SettingButtonRow.
            SettingSection(
                onSettingButtonClick = onSettingButtonClick,
                enabled = viewModel.isNoticeRogerOutdated(),
            )
            Spacer(Modifier.height(8.dp))
            // isChannelListVisible is forwarded to MessageChannelRoute as isMyTab.
            BottomSheetContent(
                isChannelListVisible = true,
                onCreateButtonClick = viewModel::createChannel,
                onExpandButtonClick = onExpandButtonClick,
                noticeAlertListener = viewModel.noticeAlertListener,
                headerLayout = {
                    CreateSection(
                        enabled = viewModel.isPttAvailable(),
                        onCreateButtonClick = viewModel::createChannel,
                    )
                },
            )
        }
    }
}

/**
 * Stacks the header vertically: admin card, 8dp gap, the 80dp profile card from DragHandle, 16dp
 * gap, then the notice title row.
 */
@Composable
fun CreateSection(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onCreateButtonClick: () -> Unit,
) {
    Column(modifier) {
        AdminCardScreen()
        Spacer(Modifier.height(8.dp))
        DragHandle()
        Spacer(Modifier.height(16.dp))
        NoticeSection(
            onCreateButtonClick = onCreateButtonClick,
            enabled = enabled,
        )
    }
}

/**
 * The title and AdminCardBody each take weight 1f, so they split whatever width the fixed items
 * leave. The fixed items total 80dp: the 16dp icon, 8 + 16 + 16dp of spacers and the 24dp button.
 * On a 360dp wide row with 32dp of horizontal padding, that leaves 248dp, or 124dp each.
 */
@Composable
fun SettingSection(
    modifier: Modifier = Modifier,
    onSettingButtonClick: () -> Unit,
    enabled: Boolean = false,
) {
    Row(
        modifier = modifier
            .height(56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_handle),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp, 26.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            stringResource(id = R.string.setting_ptt_title),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyles.getTitle18Bold(),
        )
        Spacer(Modifier.width(16.dp))
        AdminCardBody(Modifier.weight(1f))
        Spacer(Modifier.width(16.dp))
        SettingButtonRow(
            onSettingButtonClick = { onSettingButtonClick() },
            enabled = enabled,
        )
    }
}

@Composable
fun CreateButtonContent(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onCreateButtonClick: () -> Unit,
) {
    // The create button is only shown while not enabled
    if (enabled) return
    // The click area wraps the whole row, so the plus icon and the label share one target.
    Row(
        modifier = modifier.clickableArea(onCreateButtonClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_plus_s),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
        Spacer(Modifier.width(4.dp))
        Text(
            stringResource(id = R.string.create_channel),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyles.getTitle14Bold(),
        )
    }
}

/**
 * Composes the channel route first and then the notice alerts, both inside NotificationLayout; the
 * alert listener comes from the view model.
 */
@Composable
fun BottomSheetContent(
    modifier: Modifier = Modifier,
    isChannelListVisible: Boolean,
    onCreateButtonClick: () -> Unit,
    onExpandButtonClick: () -> Unit,
    noticeAlertListener: ItemListener,
    headerLayout: @Composable () -> Unit,
) {
    NotificationLayout {
        MessageChannelRoute(
            modifier = modifier,
            headerLayout = headerLayout,
            isMyTab = isChannelListVisible,
            onExpandButtonClick = onExpandButtonClick,
            onCreateButtonClick = onCreateButtonClick,
        )
        showNoticeAlerts(
            noticeAlertListener = noticeAlertListener,
        )
    }
}

/**
 * A 44dp row in which the title takes all width left after the 16dp spacer and the create button.
 * When that button emits nothing, the title fills the rest.
 */
@Composable
fun NoticeSection(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onCreateButtonClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .height(44.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(id = R.string.title_public_notice),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyles.getTitle18Bold(),
        )
        Spacer(Modifier.width(16.dp))
        CreateButtonContent(
            onCreateButtonClick = onCreateButtonClick,
            enabled = enabled,
        )
    }
}

/**
 * Draws an 80dp tall card with 12dp rounded corners in the surface color, inset 16dp on each side,
 * with MyProfileScreen centered inside.
 */
@Composable
fun DragHandle(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(80.dp)
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(12.dp),
            ),
    ) {
        MyProfileScreen(
            modifier = Modifier.align(Alignment.Center),
        )
    }
}

/**
 * A 24dp box that centers the settings icon. Only the icon is clickable.
 */
@Composable
fun SettingButtonRow(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onSettingButtonClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .size(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_chat_room_setting_s),
            contentDescription = null,
            modifier = Modifier
                .clickableArea { onSettingButtonClick() },
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
        // When enabled, a 6dp red dot is drawn over the icon's right edge, centered vertically, as
        // a badge.
        if (enabled) {
            Image(
                painter = painterResource(id = app.mainchannel.R.drawable.ic_circle_red),
                contentDescription = null,
                modifier = Modifier
                    .size(6.dp)
                    .align(Alignment.CenterEnd),
            )
        }
    }
}
