/*
 * Renders the message channel tab in Compose. MessageChannelRoute reads the view model's channel
 * list, own channel and error flows and picks one of three views: the channel list whenever a list
 * is present, ErrorContent when there is no list but an error, and LoadingContent otherwise.
 * ChannelListScreen keeps the key of the swiped row and hands it both to the header built by
 * ChannelList and to MessageChannelLazyColumn. Long clicks open an action sheet and quit requests
 * go through a confirm dialog, each driven by a nullable channel number in remembered state.
 * Modify requests start the channel setting screen for a result, and its return refetches the
 * list.
 */
package message.channel.compose

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.commonui.ErrorRetryView
import app.commonui.LoadingView
import app.theme.TextStyles
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity
import com.rennedex.works.feature.message.setting.ui.data.MessageChannelSettingType

/**
 * Shows the header, a title, a description and a create button that calls onCreateChannel; each of
 * the three texts is chosen between two string resources by isMyTab.
 */
@Composable
fun EmptyChannelContent(
    modifier: Modifier = Modifier,
    isMyTab: Boolean,
    headerLayout: @Composable () -> Unit,
    onCreateChannel: () -> Unit
) {
    val title =
        if (isMyTab) {
            stringResource(R.string.message_channel_empty_all_title)
        } else {
            stringResource(R.string.message_channel_empty_my_title)
        }
    val descText =
        if (isMyTab) {
            stringResource(R.string.message_channel_empty_all_desc)
        } else {
            stringResource(R.string.message_channel_empty_my_desc)
        }
    val btnText =
        if (isMyTab) {
            stringResource(R.string.common_create)
        } else {
            stringResource(R.string.message_channel_create)
        }

    // A LazyColumn with a single item, so the header and the empty message scroll together as one
    // block.
    LazyColumn(
        modifier = modifier.fillMaxSize()
    ) {
        item(
            content = ActionRowItem(
                content = headerLayout,
                title = title,
                text = descText,
                onClick = onCreateChannel,
                buttonText = btnText
            )
        )
    }
}

/**
 * Error state: the header at the top, a 32 dp gap, then the retry view whose button calls
 * onRetryButtonClick; children are centred horizontally in a column that fills the space given.
 */
@Composable
fun ErrorContent(
    modifier: Modifier = Modifier,
    headerLayout: @Composable () -> Unit,
    onRetryButtonClick: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        headerLayout()

        Spacer(
            modifier =
                Modifier.height(32.dp)
        )

        ErrorRetryView(
            modifier = Modifier,
            onRetryButtonClick = onRetryButtonClick
        )
    }
}

/**
 * Wraps MessageChannelLazyColumn, adding the swipe state and building its header from the caller's
 * header plus the own-channel row from ChannelList.
 */
@Composable
fun ChannelListScreen(
    modifier: Modifier = Modifier,
    isMyTab: Boolean,
    headerLayout: @Composable () -> Unit,
    myChannelUiState: MessageChannelUiState?,
    channelListUiState: List<MessageChannelUiState>,
    refreshChannelList: () -> Unit,
    createChannel: () -> Unit,
    expandButtonClick: () -> Unit,
    longClickItem: (Long) -> Unit,
    joinChannel: (Long) -> Unit,
    quitChannel: (Long) -> Unit,
    modifyChannel: (Long) -> Unit
) {
    // Key of the currently swiped row, or null when none; a single value is held, so the header's
    // own-channel row and the list rows read the same key.
    val swipedItem = remember { mutableStateOf<Any?>(null) }

    val onSwipeItem: (Any?) -> Unit = { itemKey ->
        swipedItem.value = itemKey
    }

    // Clears the swipe key before forwarding, so the swiped row is reset once a modify action is
    // taken from it.
    val onModifyChannel: (Long) -> Unit = { channelNo ->
        swipedItem.value = null
        modifyChannel(channelNo)
    }

    MessageChannelLazyColumn(
        modifier = modifier.fillMaxSize(),
        isMyTab = isMyTab,
        swipeKey = swipedItem.value,
        showHeaderPadding = myChannelUiState != null,
        headerLayout = {
            ChannelList(
                itemKey = swipedItem.value,
                headerLayout = headerLayout,
                channelListUiState = channelListUiState,
                myChannelUiState = myChannelUiState,
                onExpandButtonClick = expandButtonClick,
                onSwipeItem = onSwipeItem,
                onLongClickItem = longClickItem,
                onQuitChannel = quitChannel,
                onModifyChannel = onModifyChannel
            )
        },
        channelListUiState = channelListUiState,
        onPullToRefresh = refreshChannelList,
        onCreateChannel = createChannel,
        onSwipeItem = onSwipeItem,
        onLongClickItem = longClickItem,
        onJoinButtonClick = joinChannel,
        onQuitButtonClick = quitChannel,
        onModifyButtonClick = onModifyChannel
    )
}

/**
 * Builds the list header: the caller's header, then, only when an own channel exists, its
 * swipeable row, a 16 dp gap and a count of the remaining channels.
 */
@Composable
fun ChannelList(
    itemKey: Any?,
    headerLayout: @Composable () -> Unit,
    channelListUiState: List<MessageChannelUiState>,
    myChannelUiState: MessageChannelUiState?,
    onExpandButtonClick: () -> Unit,
    onSwipeItem: (Any?) -> Unit,
    onLongClickItem: (Long) -> Unit,
    onQuitChannel: (Long) -> Unit,
    onModifyChannel: (Long) -> Unit
) {
    // The own channel shown on top is not counted among the other channels.
    val otherChannelSize =
        if (myChannelUiState != null) channelListUiState.size - 1 else channelListUiState.size
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        headerLayout()

        if (myChannelUiState != null) {
            // The own channel's row uses the same swipe key as the list rows; its join action is
            // routed to onExpandButtonClick, not to a join call.
            SwipeableChannelItem(
                channelUiState = myChannelUiState,
                swipeKey = itemKey,
                onLongClickItem = onLongClickItem,
                onSwipe = { key -> onSwipeItem(key) },
                onJoin = { onExpandButtonClick() },
                onQuit = onQuitChannel,
                onModify = onModifyChannel
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Example: five channels including the own one give otherChannelSize 4, shown through
            // the count string; with only the own channel the size is 0 and the count line is left
            // out.
            if (otherChannelSize != 0) {
                val textCountText =
                    stringResource(R.string.message_channel_list_count, otherChannelSize)

                Text(
                    modifier =
                        Modifier
                            .height(32.dp)
                            .padding(horizontal = 16.dp)
                            .wrapContentHeight(Alignment.CenterVertically),
                    text = textCountText,
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                    style = TextStyles.getTitle12Bold()
                )
            }
        }
    }
}

/**
 * Loading state: the header stays at the top and a 50 dp spinner sits in the remaining height.
 */
@Composable
fun LoadingContent(
    modifier: Modifier = Modifier,
    headerLayout: @Composable () -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        headerLayout()

        // This spacer and the one below share the leftover height equally (weight 1 each), which
        // centres the spinner vertically below the header.
        Spacer(
            modifier =
                Modifier.weight(
                    weight = 1f,
                    fill = true
                )
        )

        LoadingView.Loading(
            modifier =
                Modifier
                    .size(50.dp)
                    .align(Alignment.CenterHorizontally)
        )

        Spacer(
            modifier =
                Modifier.weight(
                    weight = 1f,
                    fill = true
                )
        )
    }
}

/**
 * Entry point that binds the view model to the channel views and owns the dialog, action sheet and
 * setting-screen launch state.
 */
@Composable
fun MessageChannelRoute(
    modifier: Modifier = Modifier,
    headerLayout: @Composable () -> Unit,
    isMyTab: Boolean,
    onExpandButtonClick: () -> Unit,
    onCreateButtonClick: () -> Unit,
    viewModel: MessageChannelViewModel = hiltViewModel()
) {
    val context = LocalContext.current

    // The own channel and list flows are collected without an initial value, while the error flow
    // is given null as its starting value.
    val myChannelUiState = viewModel.myChannelUiState.collectAsState()
    val channelListUiState = viewModel.channelListUiState.collectAsState()
    val errorUiState = viewModel.errorUiState.collectAsState(initial = null)

    // Channel number awaiting quit confirmation; null is the value set on dismiss.
    val quitDialogState = remember { mutableStateOf<Long?>(null) }

    // Channel number whose action sheet was opened by a long click; null is the value set when the
    // sheet closes.
    val actionSheetState = remember { mutableStateOf<Long?>(null) }

    // The result is not inspected: any return from the setting screen refetches the channel list.
    val messageSettingLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            viewModel.fetchChannelList()
        }

    // Starts the setting screen in modify mode for a channel found by number; if
    // findChannelUiState returns null, the lambda returns early and nothing is launched.
    val onChannelModify = onChannelModify@{ channelNo: Long ->
        val intent =
            viewModel.findChannelUiState(channelNo)?.let { channel ->
                Intent(context, MessageChannelSettingActivity::class.java)
                    .apply {
                        // Assigning flags replaces any earlier flags with single-top only.
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        putExtra(
                            "EXTRA_SETTING_TYPE",
                            MessageChannelSettingType.MODIFY_CHANNEL.value
                        )
                        putExtra(
                            "EXTRA_CHANNEL_NO",
                            channel.channelNo
                        )
                        putExtra(
                            "EXTRA_PHOTO_PATH",
                            channel.photoPath
                        )
                        putExtra(
                            "extra_title",
                            channel.title
                        )
                    }
            }
                ?: return@onChannelModify

        // Launching through the result launcher is what ties the list refetch to the setting
        // screen closing.
        messageSettingLauncher.launch(
            intent
        )
    }

    val currentChannelList = channelListUiState.value
    // A loaded list takes precedence: while it is non-null, the error flow is not consulted and
    // neither the error nor the loading view is shown.
    if (currentChannelList != null) {
        val currentMyChannel = myChannelUiState.value

        // Quit from a row opens the confirm dialog instead of quitting at once; join goes through
        // the view model's throttled join.
        ChannelListScreen(
            isMyTab = isMyTab,
            headerLayout = headerLayout,
            myChannelUiState = currentMyChannel,
            channelListUiState = currentChannelList,
            refreshChannelList = viewModel::refreshChannelList,
            createChannel = onCreateButtonClick,
            expandButtonClick = onExpandButtonClick,
            longClickItem = { channelNo ->
                actionSheetState.value = channelNo
            },
            joinChannel = { channelNo ->
                viewModel.joinChannelThrottled(channelNo)
            },
            quitChannel = { channelNo ->
                quitDialogState.value = channelNo
            },
            modifyChannel = { channelNo ->
                onChannelModify(channelNo)
            }
        )

        val currentQuitDialogChannelNo = quitDialogState.value
        // Composed on every pass with the current number; confirming calls quitChannel on the view
        // model, and dismissing resets the number to null.
        ConfirmDialog(
            channelId = currentQuitDialogChannelNo,
            onConfirmButtonClick = { channelNo ->
                viewModel.quitChannel(channelNo)
            },
            onDismissRequest = {
                quitDialogState.value = null
            }
        )

        val currentActionSheetChannelNo = actionSheetState.value
        // Modify from the sheet reuses the same launch path as the row action, and quit from the
        // sheet feeds the same confirm dialog state.
        ChannelActionSheet(
            channelId = currentActionSheetChannelNo,
            closeSheet = {
                actionSheetState.value = null
            },
            onModifyButtonClick = { channelNo ->
                onChannelModify(channelNo)
            },
            onQuitButtonClick = { channelNo ->
                quitDialogState.value = channelNo
            }
        )
    } else {
        // No list yet: a non-null error shows the retry view, whose button refetches the list;
        // otherwise the loading view is shown.
        if (errorUiState.value != null) {
            ErrorContent(
                headerLayout = headerLayout,
                onRetryButtonClick = viewModel::fetchChannelList
            )
        } else {
            LoadingContent(
                headerLayout = headerLayout
            )
        }
    }
}
