package app.chat.input

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.Lifecycle
import launcher.SelectorLauncher as MiniProfileDialog
import app.voice.VoicePlayerState
import app.sheet.BottomSheetAction.CloseAction
import app.sheet.CommonBottomSheetMenu
import app.sheet.CommonBottomSheetMenuOptions
import app.sheet.showMenuSheet
import app.common.keyboard.KeyboardState
import app.common.keyboard.keyboardAsState
import app.common.lazylist.isWithinFirstItems
import app.common.lazylist.scrollToFirstItem
import app.common.lifecycle.OnLifecycleEvent
import app.scaffold.SnackbarScaffold as SnackbarLayout
import app.commonui.EndlessLazyColumn as ChatMessageList
import app.commonui.LoadingView
import app.common.ui.clearFocusOnTap
import app.theme.colorToken08
import com.rennedex.works.feature.message.chat.data.message.MessageListUpdateType
import com.rennedex.works.feature.message.chat.data.message.SttTypeExtMessage
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageBottomSheetEvent
import com.rennedex.works.feature.message.chat.ui.data.MessageLongTapMenuInfo
import com.rennedex.works.feature.message.chat.ui.data.MessageMenuType
import com.rennedex.works.feature.message.chat.ui.data.MessageRoomFetchType
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Composable
fun ChatRoomScreenDisposableEffect(lazyListState: LazyListState, onRendered: (Int, Int) -> Unit) = DisposableEffect(
    Unit
) {
    // Reports the last scroll position when the screen leaves the composition
    onDispose {
        // The positions are read only at disposal, and the effect is keyed on Unit, so
        // recompositions never report. ChatRoomScreen passes viewModel::updateScrollState here and
        // feeds the stored state back into rememberLazyListState, which restores the list where it
        // was left.
        onRendered(lazyListState.firstVisibleItemIndex, lazyListState.firstVisibleItemScrollOffset)
    }
}

@Composable
fun ChatRoomScreenLaunchedEffect(onScreenLaunched: () -> Unit) = LaunchedEffect(Unit) {
    // Keyed on Unit, so this runs once each time the screen enters the composition. Recomposition
    // does not run it again, but leaving and coming back does.
    onScreenLaunched()
}

@Composable
fun ChatRoomScreenMiniProfileDialog(
    profile: Pair<Int, Long>?,
    dialog: MiniProfileDialog,
    onDismiss: () -> Unit,
) {
    // The dialog is composed only while profile is non-null. ChatRoomScreen sets it from
    // publishMiniProfileEvent and clears it to null in onDismiss, which closes the dialog.
    profile?.run {
        dialog.SelectorDialog(profile, onDismiss)
    }
}

@Composable
fun ChatRoomScreenSnackBarEffect(snackbarHostState: SnackbarHostState, messages: SharedFlow<String>) = LaunchedEffect(Unit) {
    // collectLatest cancels the still-suspended showSnackbar of the previous message when a new
    // one arrives, so only the newest message stays on screen.
    messages.collectLatest { message ->
        snackbarHostState.showSnackbar(message)
    }
}

@Composable
fun ClearFocusOnBottomSheet(event: MessageBottomSheetEvent?) = LocalFocusManager.current.run {
    if (event != null) {
        clearFocus()
    }
}

@Composable
fun ChatRoomScreenOnResumeEffect() {
    // The IME inset height is in pixels and is read at composition time. Any value above zero
    // counts as an open keyboard.
    val isKeyboardOpened = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    val keyboardController = LocalSoftwareKeyboardController.current
    // Shows the keyboard again on resume when it was open before
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (isKeyboardOpened) {
                    // The controller can be null, and then nothing is shown.
                    keyboardController?.show()
                }
            }

            else -> {
            }
        }
    }
}

@Composable
fun ScrollEffectWhenNewMessageArrived(
    lazyListState: LazyListState,
    size: Int,
    updateType: MessageListUpdateType,
) = LaunchedEffect(size, updateType) {
    // Keyed on both the list size and the update type, so a new message that changes the count
    // restarts the effect. For example, an MQTT arrival while the list is within its first 4 items
    // jumps to the first item. The same arrival further back leaves the scroll position alone.
    when (updateType) {
        MessageListUpdateType.SEND_MESSAGE -> {
            // A message the user sent always jumps to the first item, wherever the list is.
            lazyListState.scrollToFirstItem()
        }

        MessageListUpdateType.MQTT_MESSAGE_ARRIVED -> {
            if (lazyListState.isWithinFirstItems(4)) {
                lazyListState.scrollToFirstItem()
            }
        }

        MessageListUpdateType.NEXT_MESSAGE_ARRIVED -> {
            // Next-page arrivals only follow to the first item when the list is already within its
            // first item.
            if (lazyListState.isWithinFirstItems(1)) {
                lazyListState.scrollToFirstItem()
            }
        }

        else -> {
        }
    }
}

@Composable
fun ScrollEffectWhenKeyboardUp(lazyListState: LazyListState) {
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current.density
    val keyboardState = keyboardAsState()
    // This is read during composition, so scrolling in or out of that range restarts the effect
    // below.
    val isWithinFirstItem = lazyListState.isWithinFirstItems(1)
    LaunchedEffect(keyboardState.value, isWithinFirstItem) {
        // The scroll is launched in the composition's scope and not in the effect's own scope. A
        // key change that restarts the effect therefore does not cancel a scroll already under
        // way.
        coroutineScope.launch {
            if (isWithinFirstItem) {
                // Scrolls by the keyboard height so the newest messages stay visible
                val keyboardHeight = (keyboardState.value as? KeyboardState.Opened)?.height ?: 0f
                // The height is multiplied by the screen density because scrollBy takes pixels.
                // For example, a height of 300 at density 2.5 scrolls by 750 pixels. When the
                // keyboard is closed the height falls back to 0, and the scroll does nothing.
                lazyListState.scrollBy(keyboardHeight * density)
            }
        }
    }
}

@Composable
fun ChatRoomScreenContent(
    modifier: Modifier,
    lazyListState: LazyListState,
    initialMessageNo: Long? = null,
    chatMessageList: List<ChatMessageUiState>,
    voicePlayerState: VoicePlayerState,
    updateType: MessageListUpdateType,
    isLoadingPrev: Boolean,
    togglePlaySttMessage: (Long, SttTypeExtMessage) -> Unit,
    publishMiniProfileEvent: (Pair<Int, Long>) -> Unit,
    publishBottomSheetEvent: (MessageBottomSheetEvent) -> Unit,
    fetchMoreMessages: (MessageRoomFetchType) -> Unit,
) {
    // The offset and size are filled in by the list's modifiers below. Together with the
    // long-tapped id they travel to every ChatMessageItem through messageMenuInfo, so the menu can
    // be positioned.
    val currentMessageOffset = remember { mutableStateOf(Offset.Zero) }
    val currentScreenSize = remember { mutableStateOf(IntSize(0, 0)) }
    // A null id means no message is long-tapped, and the menu list then comes out empty.
    val currentLongTappedMessageId = remember { mutableStateOf<Long?>(null) }
    // The lambda is remembered, so every item gets the same instance across recompositions.
    val onSelectMessage = remember { { id: Long? -> currentLongTappedMessageId.value = id } }
    // Menu entries that apply to the long-tapped message
    val messageMenuOptions = MessageMenuType.entries.filter {
        val selectedMessage =
            chatMessageList.find { message -> message.messageNo == currentLongTappedMessageId.value }
        selectedMessage?.let { message ->
            it.selectCondition(message)
            it.isMessageOwnerValid(message.isMyMessage) && it.isMessageTypeValid(message.type)
        } ?: false
    }
    // This is rebuilt on every recomposition, so items always see the latest offset, size, options
    // and selection.
    val messageMenuInfo = MessageLongTapMenuInfo(
        currentMessageOffset.value,
        currentScreenSize.value,
        messageMenuOptions,
        currentLongTappedMessageId.value,
        onSelectMessage,
    )
    ScrollEffectWhenNewMessageArrived(
        lazyListState,
        chatMessageList.size,
        updateType
    )
    ScrollEffectWhenKeyboardUp(lazyListState)

    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        // The small spinner sits above the list only while the previous page is loading.
        if (isLoadingPrev) {
            Box(modifier = Modifier.fillMaxWidth()) {
                LoadingView.Loading(
                    Modifier
                        .size(12.dp)
                        .align(Alignment.Center)
                )
            }
        }

        // Items are keyed by messageNo, so each message keeps its item state when new messages are
        // inserted around it. Reaching the top asks for previous messages and reaching the bottom
        // asks for next ones, with both thresholds set to 10.
        ChatMessageList(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { currentScreenSize.value = it }
                .onGloballyPositioned { currentMessageOffset.value = it.positionInRoot() },
            state = lazyListState,
            items = chatMessageList,
            itemKey = { it.messageNo },
            itemContent = { message ->
                ChatMessageItem(
                    message,
                    initialMessageNo,
                    messageMenuInfo,
                    voicePlayerState,
                    publishMiniProfileEvent,
                    publishBottomSheetEvent,
                    togglePlaySttMessage,
                )
            },
            topThreshold = 10,
            bottomThreshold = 10,
            onReachTop = { fetchMoreMessages(MessageRoomFetchType.PREV_MESSAGES) },
            onReachBottom = { fetchMoreMessages(MessageRoomFetchType.NEXT_MESSAGES) },
        )
    }
}

@Composable
fun ChatRoomBottomSheet(
    modifier: Modifier = Modifier,
    event: MessageBottomSheetEvent?,
    dismissBottomSheet: () -> Unit,
    onRetryButtonClick: (ChatMessageUiState) -> Unit,
    onDeleteButtonClick: (ChatMessageUiState) -> Unit,
) {
    // No bottom sheet while the keyboard is open
    if (keyboardAsState().value is KeyboardState.Opened) {
        // Returning early means no sheet appears until the keyboard closes, even when a
        // failed-message event is waiting.
        return
    }
    (event as? MessageBottomSheetEvent.FailedMessageBottomSheet)?.failedMessage?.let {
        // Only a FailedMessageBottomSheet event with a non-null failedMessage shows the sheet; any
        // other event shows nothing. Both menu actions receive that failed message, and the close
        // action and outside dismissal both go through dismissBottomSheet.
        showMenuSheet(
            modifier = modifier,
            menuOptions = CommonBottomSheetMenuOptions(
                menuList = listOf(
                    CommonBottomSheetMenu(
                        leadingIcon = 2131230904,
                        content = stringResource(id = R.string.text_send_message_resend),
                        highlightingColor = null,
                        action = { onRetryButtonClick(it) }),
                    CommonBottomSheetMenu(
                        leadingIcon = 2131230912,
                        content = stringResource(id = R.string.text_delete),
                        highlightingColor = colorToken08,
                        action = { onDeleteButtonClick(it) }
                    )
                ),
                actionList = listOf(
                    CloseAction(stringResource(id = R.string.text_close))
                )
            ),
            closeSheet = dismissBottomSheet
        )
    }
}

/**
 * Chat room screen driven by [MessageChatRoomViewModel].
 */
@Composable
fun ChatRoomScreen(
    modifier: Modifier = Modifier,
    viewModel: MessageChatRoomViewModel = hiltViewModel(),
) {
    val miniProfileDialog = viewModel.getMemberSelectableLauncherFlow()
    viewModel.getChannelUiStateFlow().collectAsState()
    val messageState by viewModel.getMessageListUiStateFlow().collectAsState()
    val isSendEnabled by viewModel.getMessageInputEnableStateFlow().collectAsState()
    val messageInputEvent by viewModel.getMessageInputTickStateFlow().collectAsState()
    val voicePlayerState by viewModel.getMessageVoicePlayerStateFlow().collectAsState()
    // CHANNEL_FETCHED is used until the flow emits. ScrollEffectWhenNewMessageArrived handles it
    // in its empty branch, so the first frame does not scroll.
    val messageListUpdateType by viewModel.getMessageUpdateTypeEventFlow().collectAsState(MessageListUpdateType.CHANNEL_FETCHED)
    val isLoadingPrev by viewModel.getPrevMessageLoadingStateFlow().collectAsState(false)
    // Starting from null means no sheet is shown and focus is not cleared until the view model
    // publishes an event.
    val bottomSheetEvent by viewModel.getBottomSheetEventFlow().collectAsState(null)
    val scrollState = viewModel.getScrollState()
    val initialMessageNo = viewModel.getLatestMessageNo()
    // Until the message list arrives nothing is drawn. The effects and the list state below are
    // not created yet, so the saved scroll position is first applied when the list actually
    // appears.
    if (messageState == null) {
        return
    }
    val snackbarHostState = remember { SnackbarHostState() }
    // This restores the index and offset stored by updateScrollState when the screen was last
    // disposed.
    val lazyListState = rememberLazyListState(scrollState.itemIndex, scrollState.itemOffset)
    val currentProfile = remember { mutableStateOf<Pair<Int, Long>?>(null) }
    ChatRoomScreenMiniProfileDialog(
        profile = currentProfile.value,
        dialog = miniProfileDialog
    ) { currentProfile.value = null }
    // The chat refresh runs once each time the screen enters the composition.
    ChatRoomScreenLaunchedEffect(viewModel::refreshChat)
    ChatRoomScreenDisposableEffect(lazyListState, viewModel::updateScrollState)
    ChatRoomScreenSnackBarEffect(snackbarHostState, viewModel.getChatRoomSnackBarEventFlow())
    ChatRoomScreenOnResumeEffect()
    ClearFocusOnBottomSheet(bottomSheetEvent)
    Column(
        modifier = modifier
            .fillMaxSize()
            .clearFocusOnTap(focusManager = LocalFocusManager.current)
    ) {
        // weight(1f) gives the message area all the height that the input bar below does not use.
        SnackbarLayout(Modifier.weight(1f), snackbarHostState) {
            messageState?.let { messages ->
                ChatRoomScreenContent(
                    modifier = Modifier.fillMaxSize(),
                    lazyListState = lazyListState,
                    initialMessageNo = initialMessageNo,
                    chatMessageList = messages,
                    voicePlayerState = voicePlayerState,
                    updateType = messageListUpdateType,
                    isLoadingPrev = isLoadingPrev,
                    togglePlaySttMessage = remember { SttMessageReference(viewModel) },
                    publishMiniProfileEvent = remember {
                        { profile: Pair<Int, Long> ->
                            currentProfile.value = profile
                        }
                    },
                    publishBottomSheetEvent = remember {
                        // The reference is remembered without keys, so the list receives the same
                        // callback instance on every recomposition.
                        BottomSheetEventPublisher(1, viewModel, MessageChatRoomViewModel::class.java, "publishBottomSheetEvent", "publishBottomSheetEvent(Lcom/rennedex/works/feature/message/chat/ui/data/MessageBottomSheetEvent;)V", 0)::invoke
                    },
                    fetchMoreMessages = remember {
                        FetchMoreMessagesRef(1, viewModel, MessageChatRoomViewModel::class.java, "fetchMoreMessages", "fetchMoreMessages(Lcom/rennedex/works/feature/message/chat/ui/data/MessageRoomFetchType;)V", 0)::invoke
                    }
                )
            }
        }
        // Retrying is a suspend call and is launched in viewModelScope, so it is not tied to this
        // composition.
        ChatRoomBottomSheet(
            event = bottomSheetEvent,
            dismissBottomSheet = { viewModel.dismissBottomSheet() },
            // Resending takes the failed message away and sends its text again; deleting only takes it away.
            onRetryButtonClick = { viewModel.viewModelScope.launch { viewModel.retryFailedMessage(it) } },
            onDeleteButtonClick = { viewModel.retryMessage(it) }
        )
        // Sending is launched in viewModelScope, so it keeps running if the screen leaves the
        // composition right after the tap.
        ChatInputBar(
            Modifier,
            isSendEnabled,
            messageInputEvent,
            { text -> viewModel.viewModelScope.launch { viewModel.sendMessage(text) } }
        )
    }
}
