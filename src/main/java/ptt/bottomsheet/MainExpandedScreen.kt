/*
 * Builds the expanded bottom sheet for a push-to-talk channel: a header, a member list, a two-page
 * pager holding the talk page and the chat page, and a footer with two tabs around a mini mic
 * button. MainExpandedScreen collects the view model's state flows, derives the connected members
 * and the header subtitle, and passes them down. Local state lives in remember holders: the
 * selected member, whether the member row is expanded, the permission dialog flag and the measured
 * footer height. The footer and the pager share one PagerState, so a tab tap scrolls the pager and
 * the swipe offset fades the mini mic button. The footer's measured height flows back into
 * PagerSection so the chat page can sit above the keyboard.
 */
package ptt.bottomsheet

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.feature.ptt.data.PttTalkUiState
import com.rennedex.works.feature.ptt.initialize.PttTalkUserType
import com.rennedex.works.feature.ptt.ui.talk.PTTTalkMicButtonType
import com.rennedex.works.feature.ptt.ui.talk.data.PttConnectUiState
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberRowUiState
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetLocation
import com.rennedex.works.ptt.base.main.bottomsheet.data.MainBottomSheetTopSubTitleType
import app.common.keyboard.KeyboardState
import app.common.keyboard.keyboardAsState
import app.contact.ContactsMiniProfileDialog
import container.ContentContainer
import divider.ChannelDivider
import com.belmevik.worksshareaccount.support.noneRippleClickable
import extension.throttleClickable
import graphics.scaleAlpha
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.chat.input.ChatRoomScreen
import app.scaffold.SnackbarScaffold
import restricted.ui.RestrictedScreen
import ptt.talk.ui.ConnectedMemberList
import ptt.talk.ui.MicButtonLayout
import ptt.talk.ui.PermissionDeniedDialog
import ptt.talk.ui.PermissionGrantedEffect
import ptt.talk.ui.PttTalkMicButton
import ptt.talk.ui.PttTalkScreen
import theme.PttColors
import theme.PttTypography
import ui.message.bottomsheet.BottomSheetSubTitle
import com.rennedex.works.feature.message.member.MessageMemberActivity

/**
 * Renders nothing while no member is chosen, so MainExpandedScreen can call it on every
 * recomposition without checking the selection itself.
 */
@Composable
fun MiniProfileDialog(
    memberInfo: Pair<Int, Long>?,
    onDismiss: () -> Unit,
) {
    // A null value hides the dialog. Dismissing it clears selectedMember, which closes it again.
    // The first item of the pair is the domain id and the second is the user number.
    if (memberInfo != null) {
        ContactsMiniProfileDialog(
            domainId = memberInfo.first,
            contactNo = memberInfo.second,
            onDismissRequest = onDismiss,
        )
    }
}

@Composable
fun BottomSheetSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    snackbarEvent: SharedFlow<MainBottomSheetSnackbarData>,
) {
    // Keyed on Unit, so one collector starts when this is first composed and is cancelled when it
    // leaves composition.
    LaunchedEffect(Unit) {
        // showSnackbar suspends until the snackbar is dismissed, so collectLatest cancels a
        // snackbar still showing when a newer event arrives and shows the newest one instead.
        snackbarEvent.collectLatest { snackbar ->
            if (snackbar.location == MainBottomSheetLocation.CONTENT) {
                snackbarHostState.showSnackbar(snackbar.snackBarString)
            }
        }
    }
}

/**
 * Stacks the connected member list above a divider. The divider is asked for only on the chat page
 * (page 1), and only when a message channel exists.
 */
@Composable
fun MemberList(
    modifier: Modifier = Modifier,
    currentPage: Int,
    isMemberExpanded: Boolean,
    hasMessageChannel: Boolean,
    connectedMember: List<PttMemberUiState>,
    onMemberClick: (Pair<Int, Long>) -> Unit,
) {
    Column(modifier = modifier) {
        ConnectedMemberList(Modifier, isMemberExpanded, connectedMember, onMemberClick)
        ChannelDivider(Modifier, hasMessageChannel && currentPage == 1)
    }
}

@Composable
fun PagerSection(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    bottomBarHeight: Dp,
    onLeaveButtonClick: () -> Unit,
) {
    val keyboardState by keyboardAsState()
    val navigationBarHeight = with(LocalDensity.current) {
        // The bottom inset comes in pixels and is converted with the current density, so it can be
        // subtracted from the Dp values below.
        WindowInsets.navigationBars.getBottom(this).toDp()
    }
    // The chat page is lifted above the open keyboard, minus what the bottom bar and navigation bar already cover.
    val bottomPadding = when (keyboardState) {
        is KeyboardState.Opened -> (keyboardState as KeyboardState.Opened).height.dp - bottomBarHeight - navigationBarHeight
        is KeyboardState.Closed -> 0.dp
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize(),
    ) { page ->
        when (page) {
            // Page indices 0 and 1 match the tab indices in PttTalkPager and the page count of 2
            // given to rememberPagerState. Only the chat page gets the keyboard padding.
            0 -> PttTalkScreen(
                modifier = Modifier,
                onLeaveButtonClick = onLeaveButtonClick,
            )

            1 -> ChatRoomScreen(
                modifier = Modifier.padding(bottom = bottomPadding),
            )

            else -> {}
        }
    }
}

@Composable
fun FoldHeader(
    modifier: Modifier = Modifier,
    messageChannelUiState: MessageChannelUiState?,
    subTitleType: MainBottomSheetTopSubTitleType,
    onFoldButtonClick: () -> Unit,
    onMemberButtonClick: () -> Unit,
) {
    // A fixed 56 dp row: a fold icon without a ripple, the subtitle, then the member icon, which
    // goes through throttleClickable.
    Row(
        modifier = Modifier
            .height(56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(2131230894),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .noneRippleClickable { onFoldButtonClick() },
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) lets the subtitle take whatever width is left after the two icons and the two
        // 16 dp spacers, which keeps the member icon pinned to the end.
        BottomSheetSubTitle(Modifier.weight(1f), messageChannelUiState, subTitleType)
        Spacer(modifier = Modifier.width(16.dp))
        Image(
            painter = painterResource(2131230901),
            contentDescription = null,
            modifier = Modifier.throttleClickable { onMemberButtonClick() },
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
    }
}

@Composable
fun MiniMicButton(
    modifier: Modifier = Modifier,
    currentPage: Int,
    fraction: Float,
    pttTalkUiState: PttTalkUiState,
    pttConnectState: PttConnectUiState,
    onPressMicButton: () -> Unit = {},
    onReleaseMicButton: () -> Unit = {},
) {
    // The 98 dp box is laid out even when it is empty, so the tabs on either side keep their
    // places when the button is hidden.
    Box(modifier = modifier.size(98.dp)) {
        // Nothing is drawn on page 0. On other pages the button is scaled and faded by fraction.
        if (currentPage != 0) {
            val buttonModifier = Modifier.scaleAlpha(fraction)
            // Connected gives a pressable button wired to the talk callbacks. Connecting shows the
            // button layout with no callbacks. Every other state shows nothing.
            when (pttConnectState) {
                PttConnectUiState.Connected -> PttTalkMicButton(
                    buttonModifier.size(98.dp),
                    PTTTalkMicButtonType.BOTTOM_MINI_BUTTON,
                    pttTalkUiState,
                    onPressMicButton,
                    onReleaseMicButton,
                )

                PttConnectUiState.Connecting -> MicButtonLayout(
                    buttonModifier.size(98.dp),
                    PTTTalkMicButtonType.BOTTOM_MINI_BUTTON,
                )

                PttConnectUiState.Disconnected -> {}
                PttConnectUiState.Init -> {}
                else -> {}
            }
        }
    }
}

@Composable
fun MainExpandedScreen(
    modifier: Modifier = Modifier,
    viewModel: MainBottomSheetViewModel,
    onFoldButtonClick: () -> Unit,
    onLeaveButtonClick: () -> Unit,
) {
    val context = LocalContext.current
    // Two pages: 0 is the talk page and 1 is the chat page. This single state is shared by
    // PagerSection and the footer tabs.
    val pagerState = rememberPagerState { 2 }
    val density = LocalDensity.current
    // Starts at 0 dp until onGloballyPositioned on the footer measures it. PagerSection reads it
    // to work out the keyboard padding.
    var bottomBarHeight by remember { mutableStateOf(0.dp) }
    val pttTalkUiState by viewModel.pttTalkUiState.collectAsState()
    val pttConnectState by viewModel.pttConnectState.collectAsState()
    val messageChannelUiState by viewModel.myChannelState.collectAsState()
    // Kept as a State object rather than delegated. Its value is read inside the scaffold content.
    val talkUserInfoState = viewModel.pttTalkUserInfo.collectAsState()
    val members by viewModel.pttMemberListState.collectAsState()
    val statusUiState by viewModel.channelRestrictedState.collectAsState()
    // Recomputed on every recomposition. Its size feeds the subtitle count and the list itself
    // feeds MemberList.
    val connectedMembers = members.filter { it.isConnected }
    val mainBottomSheetSnackbarHostState = remember { SnackbarHostState() }
    // The member row starts expanded. The toggle passed into the subtitle flips this flag.
    var isMemberExpanded by remember { mutableStateOf(true) }
    var showPermissionDeniedDialog by remember { mutableStateOf(false) }
    var selectedMember by remember { mutableStateOf<Pair<Int, Long>?>(null) }

    // Only a denial is acted on. It raises the flag that PermissionDeniedDialog reads at the end
    // of this function.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (!isGranted) {
            showPermissionDeniedDialog = true
        }
    }
    // The result of the member activity is ignored; this launcher only starts it.
    val activityLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    MiniProfileDialog(
        memberInfo = selectedMember,
        onDismiss = { selectedMember = null },
    )

    // Snackbars raised by the view model reach this scaffold's host only through this effect.
    BottomSheetSnackbarEffect(mainBottomSheetSnackbarHostState, viewModel.bottomSheetSnackbarEvent)

    PermissionGrantedEffect(viewModel.permissionDialogLaunchEvent, permissionLauncher)

    SnackbarScaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHostState = mainBottomSheetSnackbarHostState,
    ) {
        Column {
            RestrictedScreen(Modifier, statusUiState)

            // Read from pagerState, so the subtitle and the member list recompose when the page
            // changes.
            val currentPage = pagerState.currentPage
            val talkUserInfo = talkUserInfoState.value
            // Bundles the connected count, the expansion flag and its toggle, so the count variant
            // of the subtitle can carry them into the header.
            val memberRowUiState = PttMemberRowUiState(
                connectedMembers.size,
                isMemberExpanded,
                { isMemberExpanded = !isMemberExpanded },
            )
            // On the chat page the talking user is shown instead of the member count, unless it is the current user.
            val subTitleType: MainBottomSheetTopSubTitleType =
                if (talkUserInfo != null && currentPage == 1 && talkUserInfo.userType != PttTalkUserType.ME) {
                    MainBottomSheetTopSubTitleType.PttTalkUserInfoText(talkUserInfo.talkUserName, talkUserInfo.talkType)
                } else {
                    // Chosen on page 0, when nobody is talking, or when the talking user is ME.
                    // For example, 3 connected members and an expanded row give a count of 3 with
                    // the row shown.
                    MainBottomSheetTopSubTitleType.PttMemberConnectedCountText(
                        memberRowUiState.memberCount,
                        memberRowUiState.isVisibleMemberRow,
                        memberRowUiState.onToggleMemberRow,
                    )
                }

            FoldHeader(
                modifier = Modifier,
                messageChannelUiState = messageChannelUiState,
                subTitleType = subTitleType,
                onFoldButtonClick = onFoldButtonClick,
                onMemberButtonClick = {
                    activityLauncher.launch(MessageMemberActivity.createIntent(context))
                },
            )

            // weight(1f) gives the member list and the pager all the height left between the
            // header and the footer.
            ContentContainer(modifier = Modifier.weight(1f)) {
                Column {
                    MemberList(
                        currentPage = pagerState.currentPage,
                        isMemberExpanded = isMemberExpanded,
                        hasMessageChannel = messageChannelUiState != null,
                        connectedMember = connectedMembers,
                        onMemberClick = { selectedMember = it },
                    )
                    PagerSection(
                        pagerState = pagerState,
                        bottomBarHeight = bottomBarHeight,
                        onLeaveButtonClick = onLeaveButtonClick,
                    )
                }
            }

            // 푸터
            PttTalkPager(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    bottomBarHeight = with(density) { coordinates.size.height.toDp() }
                },
                pagerState = pagerState,
                pttTalkUiState = pttTalkUiState,
                pttConnectState = pttConnectState,
                hasNewMessage = messageChannelUiState?.isShowNewBadge ?: false,
                hasNewMention = false,
                onPressMicButton = viewModel::onTalkButtonClicked,
                onReleaseMicButton = viewModel::onTalkButtonReleased,
            )
        }
    }

    // Sits outside the scaffold. It is shown or hidden only through the flag that the permission
    // callback sets and that its dismiss clears.
    PermissionDeniedDialog(
        modifier = Modifier,
        show = showPermissionDeniedDialog,
        onDismissRequest = { showPermissionDeniedDialog = false },
    )
}

/**
 * A tab that scrolls the shared pager to its own index when tapped. Its text style and color
 * switch to the selected variants whenever pagerState.currentPage equals that index.
 */
@Composable
fun PagerTab(
    modifier: Modifier = Modifier,
    index: Int,
    pagerState: PagerState,
    iconRes: Int,
    text: String,
    hasNewMessage: Boolean = false,
    hasNewMention: Boolean = false,
) {
    val coroutineScope = rememberCoroutineScope()
    val animationSpec = tween<Float>(durationMillis = 500)
    val textStyle = if (pagerState.currentPage == index) PttTypography.TabSelected else PttTypography.TabUnselected
    val color = if (pagerState.currentPage == index) PttColors.TabSelected else PttColors.TabUnselected

    Column(
        modifier = Modifier.noneRippleClickable {
            // animateScrollToPage suspends, so it runs in the remembered scope tied to this tab's
            // composition, with a 500 ms tween.
            coroutineScope.launch {
                pagerState.animateScrollToPage(page = index, animationSpec = animationSpec)
            }
        },
    ) {
        // The spacers of 24 and 12 dp around the 56 dp block make each tab 92 dp tall, which is
        // less than the 98 dp mini mic button beside it.
        Spacer(modifier = Modifier.height(24.dp))
        Column(
            modifier = Modifier
                .width(96.dp)
                .height(56.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(6.dp))
            PagerTabIcon(
                modifier = Modifier,
                iconRes = iconRes,
                color = color,
                hasNewMessage = hasNewMessage,
                hasNewMention = hasNewMention,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = text,
                color = color,
                style = textStyle,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * A 24 dp icon tinted with the tab color, with an optional badge laid over its top-right corner.
 */
@Composable
fun PagerTabIcon(
    modifier: Modifier = Modifier,
    iconRes: Int,
    color: Color,
    hasNewMessage: Boolean,
    hasNewMention: Boolean,
) {
    Box(modifier = modifier.size(24.dp)) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            colorFilter = ColorFilter.tint(color),
        )
        if (hasNewMessage || hasNewMention) {
            // A mention takes precedence: whenever hasNewMention is true, the first badge image is
            // used whether or not there is also a new message. A new message alone picks the
            // second image.
            val badge = when (hasNewMention to hasNewMessage) {
                true to true -> painterResource(2131230883)
                true to false -> painterResource(2131230883)
                false to true -> painterResource(2131230884)
                else -> return
            }
            Box(
                modifier = Modifier
                    .zIndex(1f)
                    .offset(x = 14.dp, y = (-4).dp),
                contentAlignment = Alignment.Center,
            ) {
                // The circle fills the 18 dp canvas as the badge background, and the Box centers
                // the badge image on top of it.
                Canvas(modifier = Modifier.size(18.dp)) {
                    drawCircle(color = PttColors.Badge)
                }
                Image(
                    painter = badge,
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * The footer row. Equal weighted spacers at both ends center the two tabs and the mini mic button,
 * and each of them reads the shared pagerState.
 */
@Composable
fun PttTalkPager(
    modifier: Modifier,
    pagerState: PagerState,
    pttTalkUiState: PttTalkUiState,
    pttConnectState: PttConnectUiState,
    hasNewMessage: Boolean,
    hasNewMention: Boolean,
    onPressMicButton: () -> Unit,
    onReleaseMicButton: () -> Unit,
) {
    val pageOffset = pagerState.currentPageOffsetFraction
    // 1 while the page rests, falling to 0 as the offset reaches -0.4.
    val micButtonFraction = if (pageOffset < -0.4f) 0f else pageOffset / 0.4f + 1

    Row(modifier = modifier) {
        Spacer(modifier = Modifier.weight(1f))
        PagerTab(
            modifier = Modifier,
            index = 0,
            pagerState = pagerState,
            iconRes = 2131230907,
            text = stringResource(2132017263),
        )
        Spacer(modifier = Modifier.width(10.dp))
        // currentPage hides the button on page 0, and fraction shrinks and fades it while a swipe
        // moves away from page 1.
        MiniMicButton(
            currentPage = pagerState.currentPage,
            fraction = micButtonFraction,
            pttTalkUiState = pttTalkUiState,
            pttConnectState = pttConnectState,
            onPressMicButton = onPressMicButton,
            onReleaseMicButton = onReleaseMicButton,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Only the chat tab receives the badge flags; the talk tab keeps the defaults of false.
        PagerTab(
            modifier = Modifier,
            index = 1,
            pagerState = pagerState,
            iconRes = 2131230908,
            text = stringResource(2132018040),
            hasNewMessage = hasNewMessage,
            hasNewMention = hasNewMention,
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
