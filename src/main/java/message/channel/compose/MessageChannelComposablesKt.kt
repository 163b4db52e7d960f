/*
 * Compose UI for a list of message channels. A pull-to-refresh Scaffold shows either an
 * empty-state view or an endless lazy list of channel rows, and each row swipes to reveal quit and
 * modify buttons. MessageChannelLazyColumn owns the refresh flag and the scroll state. The
 * per-item callbacks take a channel number and pass unchanged through VisibleChannelItem and
 * SwipeableChannelItem to the row and its buttons. The swipe key is hoisted: a row reports its
 * revealed key through onSwipe, and the caller passes the current key back in as swipeKey.
 */
package message.channel.compose

import android.text.format.DateUtils as AndroidDateUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.rennedex.works.feature.message.channel.R
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import app.commonui.EndlessLazyColumn as ChannelList
import app.commonui.LoadingView.Loading
import app.commonui.SwipeBox.swipeBox
import app.commonui.clickable as clickableItem
import net.danlew.android.joda.DateUtils
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Interval
import org.joda.time.Minutes
import org.joda.time.Seconds
import org.joda.time.Years
import app.profile.ProfilePhoto
import app.theme.colorToken05
import app.theme.colorToken10
import app.theme.TextStyles
import util.DateTimeUtil

/**
 * A fixed 88dp-wide, full-height tappable cell that centers its content. Two of these side by side
 * make up the 176dp reveal width set in SwipeableChannelItem, so changing this width means
 * changing that value too.
 */
@Composable
fun ClickableContainer(
    color: Color,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .width(88.dp)
            .fillMaxHeight()
            .background(color)
            .clickableItem {
                onClick()
            },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/**
 * Shows a fixed string resource when isMyChannel is true; otherwise it formats a string with
 * connectedMemberCount as its argument. The count is not checked, so zero or negative values are
 * formatted as given.
 */
@Composable
fun MemberCountText(
    modifier: Modifier = Modifier,
    isMyChannel: Boolean,
    connectedMemberCount: Int,
) {
    val text = if (isMyChannel) {
        stringResource(id = R.string.message_channel_member_me)
    } else {
        stringResource(id = R.string.message_channel_member_count, connectedMemberCount)
    }
    Text(
        modifier = modifier,
        text = text,
        color = MaterialTheme.colorScheme.tertiary,
        style = TextStyles.getBody12Regular(),
    )
}

/**
 * Draws an already formatted label, such as the one built in ChannelItemBody, with the same color
 * and text style as MemberCountText.
 */
@Composable
fun RelativeTimeText(
    modifier: Modifier = Modifier,
    relativeTime: String
) {
    Text(
        modifier = modifier,
        text = relativeTime,
        color = MaterialTheme.colorScheme.tertiary,
        style = TextStyles.getBody12Regular(),
    )
}

/**
 * One channel row wrapped in swipeBox. Tapping calls onJoin, long-pressing calls onLongClickItem,
 * and the revealed JoinQuitButtons call onQuit and onModify, each with this row's channelNo.
 * onSwipe receives whatever key swipeBox reports as revealed.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SwipeableChannelItem(
    channelUiState: MessageChannelUiState,
    swipeKey: Any?,
    onLongClickItem: (channelId: Long) -> Unit,
    onSwipe: (swipeKey: Any?) -> Unit,
    onJoin: (channelId: Long) -> Unit,
    onQuit: (channelId: Long) -> Unit,
    onModify: (channelId: Long) -> Unit,
) {
    val isMyChannel = channelUiState.isMyChannel
    val channelId = channelUiState.channelNo
    // Two action buttons of 88dp each are revealed by the swipe
    val actionWidth = 88.dp * 2
    // Rows of other channels are keyed by channelNo, while every isMyChannel row shares the key
    // Unit, so swipeBox cannot tell such rows apart.
    val swipeKeyNonMyChannel: Any = if (isMyChannel) Unit else channelId

    // revealWidthDp takes a plain Float, so the Dp is unwrapped with value, giving 176f.
    swipeBox(
        item = swipeKeyNonMyChannel,
        currentItem = swipeKey,
        revealWidthDp = actionWidth.value,
        onItemRevealed = { key -> onSwipe(key) },
        actionRow = { actionModifier ->
            JoinQuitButtons(
                modifier = actionModifier,
                channelId = channelId,
                onQuit = onQuit,
                onModify = onModify,
            )
        },
    ) {
        // The row is 72dp tall, the same height as JoinQuitButtons, and it lays out as 16dp gap,
        // 56dp image, 16dp gap, body, 16dp gap.
        Row(
            modifier = Modifier
                .height(72.dp)
                .background(MaterialTheme.colorScheme.background)
                .combinedClickable(
                    onLongClick = { onLongClickItem(channelId) },
                    onClick = { onJoin(channelId) },
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            ChannelProfileImage(
                modifier = Modifier.size(56.dp),
                photoPath = channelUiState.photoPath
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the body all the width left over after the image and the three
            // spacers.
            ChannelItemBody(
                modifier = Modifier.weight(1f),
                channelUiState = channelUiState
            )
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Hosts the channel list in a Scaffold with pull-to-refresh. The gesture only sets isRefreshing,
 * and the effect below does the actual refresh.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun MessageChannelLazyColumn(
    modifier: Modifier = Modifier,
    isMyTab: Boolean,
    swipeKey: Any?,
    showHeaderPadding: Boolean,
    headerLayout: @Composable () -> Unit,
    channelListUiState: List<MessageChannelUiState>,
    onPullToRefresh: () -> Unit,
    onCreateChannel: () -> Unit,
    onSwipeItem: (swipeKey: Any?) -> Unit,
    onLongClickItem: (channelId: Long) -> Unit,
    onJoinButtonClick: (channelId: Long) -> Unit,
    onQuitButtonClick: (channelId: Long) -> Unit,
    onModifyButtonClick: (channelId: Long) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    // Both states are remembered, so the scroll position and pull progress survive recomposition
    // but reset if this function leaves composition.
    val pullToRefreshState = rememberPullToRefreshState()
    // Only the top is padded by 54dp, to clear the header.
    val headerPadding = if (showHeaderPadding) PaddingValues(top = 54.dp) else PaddingValues()
    // This flag is local state that the caller cannot drive; the caller only receives
    // onPullToRefresh.
    var isRefreshing by remember { mutableStateOf(false) }
    if (isRefreshing) {
        // This effect keys on Unit inside the if, so it leaves composition when refreshing ends.
        // Each new pull therefore runs it again. onPullToRefresh is not suspending, so refreshing
        // ends as soon as it returns.
        LaunchedEffect(Unit) {
            onPullToRefresh()
            isRefreshing = false
        }
    }
    // The pull gesture is detected over the whole Scaffold. Its callback only sets isRefreshing,
    // which both starts the effect above and hides PullToRefreshIndicator.
    Scaffold(
        modifier = modifier.pullToRefresh(isRefreshing, pullToRefreshState) { isRefreshing = true },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(modifier = Modifier.consumeWindowInsets(padding)) {
            // The indicator sits above the content in the same Column, so its growing spacers push
            // the content down while the user pulls.
            PullToRefreshIndicator(Modifier.align(Alignment.CenterHorizontally), pullToRefreshState, isRefreshing)
            //Content
            if (channelListUiState.isEmpty()) {
                // An empty list shows the empty-state content instead of the list. headerLayout is
                // still passed on, but headerPadding is used only in the list branch.
                EmptyChannelContent(
                    modifier = Modifier,
                    isMyTab = isMyTab,
                    headerLayout = headerLayout,
                    onCreateChannel= onCreateChannel,
                )
            } else {
                // Each entry is keyed by its channelNo and drawn by VisibleChannelItem, which
                // draws nothing for entries whose isMyChannel is true.
                ChannelList(
                    Modifier.fillMaxSize(),
                    headerLayout,
                    lazyListState,
                    headerPadding,
                    channelListUiState,
                    { channel -> channel.channelNo },
                    { channel ->
                        VisibleChannelItem(
                            channel = channel,
                            swipeKey = swipeKey,
                            onLongClickItem = onLongClickItem,
                            onSwipeItem = onSwipeItem,
                            onJoinButtonClick = onJoinButtonClick,
                            onQuitButtonClick = onQuitButtonClick,
                            onModifyButtonClick = onModifyButtonClick
                        )
                    }
                )
            }
        }
    }
}


/**
 * Builds a row's title line and its status line. The relative-time label is computed from the wall
 * clock during composition and is not remembered, so it only changes when this item recomposes.
 */
@Composable
fun ChannelItemBody(
    modifier: Modifier = Modifier,
    channelUiState: MessageChannelUiState,
) {
    val context = LocalContext.current
    val now = DateTimeUtil.toDateTime(System.currentTimeMillis())
    val messageDateTime = DateTimeUtil.toDateTime(channelUiState.messageTime)
    // A Joda Interval requires start <= end, so a future message time is swapped into the end
    // position. The thresholds below therefore measure absolute distance in either direction.
    val interval = if (now.millis >= messageDateTime.millis) {
        Interval(messageDateTime, now)
    } else {
        Interval(now, messageDateTime)
    }
    // Coarsest unit that fits the elapsed time: seconds, minutes, hours, day of week, date, date with year
    val relativeTime = when {
        // Under one minute, the label shows seconds through a plural resource. For example, 45s
        // apart gives minutesBetween 0, so 45 selects the quantity form and is then passed to
        // String.format.
        Minutes.minutesBetween(interval.start, interval.end).isLessThan(Minutes.ONE) -> {
            val seconds = Seconds.secondsBetween(interval.start, interval.end).seconds.toLong()
            val quantityString = context.resources.getQuantityString(2131886100, seconds.toInt())
            String.format(quantityString, seconds)
        }
        // From one minute up to an hour, the label shows whole minutes, truncated; 30 min 59 s
        // gives 30.
        Hours.hoursBetween(interval.start, interval.end).isLessThan(Hours.ONE) -> {
            val minutes = Minutes.minutesBetween(interval.start, interval.end).minutes.toLong()
            context.resources.getString(2132017996, minutes)
        }
        // Under 24 elapsed hours, the label shows whole hours; 5 h 40 min gives 5. This counts
        // elapsed time, not calendar days, so a message from late yesterday still lands here.
        Days.daysBetween(interval.start, interval.end).isLessThan(Days.ONE) -> {
            val hours = Hours.hoursBetween(interval.start, interval.end).hours.toLong()
            context.resources.getString(2132017995, hours)
        }
        // Covers one to six elapsed days. The inner when switches to calendar days, measured from
        // the start of today to the start of the message's day.
        Days.daysBetween(interval.start, interval.end).isLessThan(Days.SEVEN) -> {
            // The difference is signed, so a past message gives a negative count. -1 picks a fixed
            // string, 0 shows the time of day, and any other value, including positive ones for
            // future messages, shows the weekday.
            when (Days.daysBetween(now.withTimeAtStartOfDay(), messageDateTime.withTimeAtStartOfDay()).days) {
                -1 -> context.getString(2132017998)
                0 -> DateUtils.formatDateTime(context, messageDateTime, AndroidDateUtils.FORMAT_SHOW_TIME)
                else -> DateUtils.formatDateTime(context, messageDateTime, AndroidDateUtils.FORMAT_SHOW_WEEKDAY)
            }
        }
        // Under one year. formatDateRange with the same start and end formats a single date; the
        // two remaining branches differ only in the flag value passed.
        Years.yearsBetween(interval.start, interval.end).isLessThan(Years.ONE) ->
            DateUtils.formatDateRange(context, messageDateTime, messageDateTime, 65552)
        else -> DateUtils.formatDateRange(context, messageDateTime, messageDateTime, 65556)
    }.toString()

    Column (
        modifier = modifier
    ){
        // relativeTime sits to the right of the title, and the 5dp spacer separates this line from
        // the member-count and icon row.
        ChannelTitleBlock(
            title = channelUiState.title,
            relativeTime = relativeTime
        )
        Spacer(modifier = Modifier.height(5.dp))
        ChannelActionRow(
            memberCount = channelUiState.connectedMemberCount,
            isMyChannel = channelUiState.isMyChannel,
            isMuted = channelUiState.isMuted,
            isPinned = channelUiState.pin
        )
    }
}

/**
 * After a 16dp gap, the member count takes the remaining width, so the muted and pinned icons,
 * when shown, stay at the end in that order.
 */
@Composable
fun ChannelActionRow(
    modifier: Modifier = Modifier,
    memberCount: Int,
    isMyChannel: Boolean,
    isMuted: Boolean,
    isPinned: Boolean
) {
    Row(
        modifier = modifier
    ) {
        MemberCountText(
            modifier = Modifier.weight(1f),
            isMyChannel = isMyChannel,
            connectedMemberCount = memberCount
        )
        Spacer(modifier = Modifier.width(16.dp))
        MutedIcon(
            isMuted = isMuted,
            isMyChannel = isMyChannel
        )
        PinnedIcon(
            isPinned = isPinned,
            isMyChannel = isMyChannel
        )
    }
}
/**
 * Loads the channel photo through ProfilePhoto with thumbnail set to true. Its size comes from the
 * caller's modifier, which is 56dp in SwipeableChannelItem.
 */
@Composable
fun ChannelProfileImage(
    modifier: Modifier,
    photoPath: String
) {
    ProfilePhoto(
        modifier = modifier,
        photoPath = photoPath,
        thumbnail = true,
    )
}


/**
 * Gives feedback while the pull is in progress and draws nothing once isRefreshing is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefreshIndicator(
    modifier: Modifier = Modifier,
    pullToRefreshState: PullToRefreshState,
    isRefreshing: Boolean,
) {
    if (!isRefreshing) {
        // distanceFraction can exceed 1 when over-pulled, so it is capped here. At 0.5 each spacer
        // is 16dp; at 1 or more each is 32dp, for up to 64dp plus the 24dp loader.
        val progress = pullToRefreshState.distanceFraction.coerceAtMost(1f)
        Column(modifier = modifier) {
            Spacer(modifier = Modifier.height(32.dp * progress))
            // The loader appears only above 0.2, checked against the uncapped fraction. The
            // comparison is strict, so exactly 0.2 shows only the spacers.
            if (pullToRefreshState.distanceFraction > 0.2f) Loading(
                modifier = Modifier
                    .size(24.dp)
            )
            Spacer(modifier = Modifier.height(32.dp * progress))
        }
    }
}

/**
 * Returns before emitting anything unless isPinned is true and isMyChannel is false, so a hidden
 * icon takes no space in ChannelActionRow.
 */
@Composable
fun PinnedIcon(
    isPinned: Boolean,
    isMyChannel: Boolean
) {
    if (!isPinned) return
    if (isMyChannel) return

    Image(
        painter = painterResource(id = R.drawable.ic_os_keep_fill_18),
        contentDescription = null
    )
}

/**
 * Two 72dp-tall action cells, quit then modify, each calling its callback with channelId. The
 * defaults are the no-op objects, so an omitted callback does nothing on tap.
 */
@Composable
fun JoinQuitButtons(
    modifier: Modifier = Modifier,
    channelId: Long,
    onQuit: (channelId: Long) -> Unit = IgnoreLongActionA,
    onModify: (channelId: Long) -> Unit = IgnoreLongActionB,
) {
    Row(
        modifier = modifier.height(72.dp),
    ) {
        ClickableContainer(
            color = colorToken05,
            onClick = { onQuit(channelId) },
        ) {
            Text(stringResource(id = R.string.common_button_quit_normal), style = TextStyles.getButton14Regular())
        }
        ClickableContainer(
            color = colorToken10,
            onClick = { onModify(channelId) },
        ) {
            Text(stringResource(id = R.string.common_button_modify), style = TextStyles.getButton14Regular())
        }
    }
}

/**
 * Limited to a single line with an ellipsis. ChannelTitleBlock gives it weight(1f), so a long
 * title truncates while the time label keeps its full width.
 */
@Composable
fun ChannelTitleText(modifier: Modifier = Modifier, title: String) {
    Text(
        modifier = modifier,
        text = title,
        style = TextStyles.getTitle16Bold(),
        color = MaterialTheme.colorScheme.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}


@Composable
fun ChannelTitleBlock(modifier: Modifier = Modifier, title: String, relativeTime: String) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ChannelTitleText(
            modifier = Modifier.weight(1f),
            title = title
        )
        Spacer(modifier = Modifier.width(16.dp))
        RelativeTimeText(
            relativeTime = relativeTime
        )
    }
}
/**
 * Like PinnedIcon, this returns without emitting unless isMuted is true and isMyChannel is false.
 */
@Composable
fun MutedIcon(
    isMuted: Boolean,
    isMyChannel: Boolean
) {
    if (!isMuted) return
    if (isMyChannel) return

    Image(
        painter = painterResource(id = R.drawable.ic_os_notice_fill_18),
        contentDescription = null
    )
}

/**
 * Emits nothing when isMyChannel is true; only other channels are drawn, as swipeable rows.
 */
@Composable
fun VisibleChannelItem(
    channel: MessageChannelUiState,
    swipeKey: Any?,
    onLongClickItem: (Long) -> Unit,
    onSwipeItem: (Any?) -> Unit,
    onJoinButtonClick: (Long) -> Unit,
    onQuitButtonClick: (Long) -> Unit,
    onModifyButtonClick: (Long) -> Unit,
) {
    if (!channel.isMyChannel) {
        SwipeableChannelItem(
            channelUiState = channel,
            swipeKey = swipeKey,
            onLongClickItem = onLongClickItem,
            onSwipe = onSwipeItem,
            onJoin = onJoinButtonClick,
            onQuit = onQuitButtonClick,
            onModify = onModifyButtonClick,
        )
    }
}
