/*
 * Holds the live state of one open chat channel and publishes it as state flows for the channel,
 * message list and members, plus shared flows for list-update kinds and room events. enterChannel
 * sets channelNo, fetches channel info through ChannelInfoCollector, loads members and then
 * subscribes to MQTT for the channel; clearChannelState undoes all of this. MQTT arrivals, paging
 * loads and send results all end in updateMessages or updateMessageStatus, which run under this
 * object's monitor, replace the whole list and emit an update kind. Most methods return early
 * while channelNo is null, so they do nothing before a channel is entered or after it is cleared.
 * Background work runs in one Default-dispatcher scope that init starts and disconnect cancels.
 */
package chat

import app.chat.ack.ChatMessageAckSender
import app.chat.fileinfo.DateUtils2
import app.chat.repository.ChatRoomRepository
import app.chat.restrict.ChatRoomRestrictManager
import app.ptt.PttInterface
import app.ptt.PttPolicyInterface
import chatmqtt.ChatMqttRouter
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannelInfo
import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.data.member.ChatUserRelationStatus
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.chat.data.message.MessageListUpdateType
import com.rennedex.works.feature.message.chat.data.message.SendStatus
import com.rennedex.works.feature.message.chat.engine.EngineStatus
import com.rennedex.works.feature.message.chat.engine.data.message.ChatMessageCreator
import com.rennedex.works.feature.message.chat.engine.data.message.ChatMessageManager
import com.rennedex.works.feature.message.chat.engine.data.sender.ChatSenderManager
import deviceinfo.AppInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import logging.LoggerFactory
import logging.loggerOf
import session.SessionState
import java.util.Date

class MessageController(
    private val accountManager: AppInfoProvider,
    val channelRepository: MessageChannelRepository,
    private val chatMqttManager: ChatMqttRouter,
    val chatRoomRepository: ChatRoomRepository,
    private val chatSenderManager: ChatSenderManager,
    val chatMessageManager: ChatMessageManager,
    private val chatMessageAckSender: ChatMessageAckSender,
    internal val chatRoomRestrictManager: ChatRoomRestrictManager,
    private val chatFileUploader: ChatFileUploader,
    pttInterface: PttInterface,
    pttPolicyInterface: PttPolicyInterface
) {
    companion object {
        internal val log = loggerOf(Companion::class.java, LoggerFactory)
    }

    private val pttInterface: PttInterface = pttInterface

    private val pttPolicyInterface: PttPolicyInterface = pttPolicyInterface

    /**
     * Null means no channel is entered. enterChannel sets it; clearChannelState and clearChannelNo
     * reset it.
     */
    var channelNo: Long? = null
        private set

    private val _chatChannelState = MutableStateFlow(ChatChannel())
    val chatChannelState = _chatChannelState.asStateFlow()

    private val _chatMessageListState = MutableStateFlow<List<ChatMessage>>(emptyList())
    val chatMessageListState = _chatMessageListState.asStateFlow()

    private val _chatMemberListState = MutableStateFlow<List<ChatUser>>(emptyList())
    val chatMemberListState = _chatMemberListState.asStateFlow()

    /**
     * Created with no replay and no buffer, so update kinds emitted while nothing collects are
     * dropped. Emits always run in a launched coroutine, so the synchronized callers never
     * suspend.
     */
    internal val _messageUpdateType = MutableSharedFlow<MessageListUpdateType>()
    val messageUpdateType = _messageUpdateType.asSharedFlow()

    internal val _chatRoomEvent = MutableSharedFlow<SessionState>()
    val chatRoomEvent = _chatRoomEvent.asSharedFlow()

    /**
     * Read once at construction; the restrict manager keeps updating the same flow.
     */
    val chatRestrictedState = chatRoomRestrictManager.getChatRestrictedState()

    private var engineStatus = EngineStatus.NONE

    /**
     * Once disconnect cancels this scope, later launches here never run, so the controller cannot
     * be reused after disconnect.
     */
    private val messageControllerScope = CoroutineScope(Dispatchers.Default)

    private val chatLog = LoggerFactory.getLogger("Chat")

    /**
     * Both collectors start at construction, before any channel is entered, each in its own
     * coroutine.
     */
    init {
        messageControllerScope.launch {
            MessageListCollector(this@MessageController).run()
        }
        messageControllerScope.launch {
            ChatRoomStateCollector(this@MessageController).run()
        }
    }

    /**
     * Does nothing without a channel. Otherwise it stops recording, tears down the channel, waits
     * 500 ms and then syncs the channel list with 50.
     */
    suspend fun pollPttSuspend() {
        val channelNo = channelNo ?: return
        pttInterface.cancelRecording()
        clearChannelState()
        delay(500L)
        channelRepository.syncChannelList(50)
    }

    internal fun saveFailedMessages(chatMessageList: List<ChatMessage>) {
        val channelNo = channelNo ?: return
        // Only failed messages are written. If none failed, an empty list is still passed for the
        // channel.
        val failMessages = chatMessageList.filter { it.sendStatus.isFailed() }
        channelRepository.updateLocalMessages(channelNo, failMessages)
    }

    internal fun refreshChannel() {
        val channelNo = channelNo ?: return
        // channelNo is captured at call time, so the member sync targets that channel even if it
        // changes before the coroutine runs.
        messageControllerScope.launch {
            SyncChannelMembers(this@MessageController, channelNo)()
        }
    }

    suspend fun observeChannelSuspend(accountNoList: List<Long>) {
        val channelNo = channelNo ?: return
        val flow = chatRoomRepository.kickMember(channelNo, accountNoList)
        // Every value the kickMember flow emits triggers a separate member refresh.
        flow.collect {
            refreshChannel()
        }
    }

    internal fun mergeMessageLists(
        localList: List<ChatMessage>,
        memoryList: List<ChatMessage>,
        cursorMessageNo: Long?
    ): List<ChatMessage> {
        // A null cursor becomes -1. No messageNo is normally at or below it, so the index stays -1
        // and the lists are simply concatenated.
        val cursorNo = cursorMessageNo ?: -1L
        // This is the position of the largest messageNo at or below the cursor, not the last such
        // position. Example: local numbers [1,2,3,4,5] with cursor 3 give index 2.
        val lastUpdateMessageIndex = localList.withIndex()
            .filter { (_, chatMessage) -> chatMessage.messageNo <= cursorNo }
            .maxByOrNull { (_, chatMessage) -> chatMessage.messageNo }
            ?.index ?: -1

        val mergedMessages = when {
            // With no message at or below the cursor, or with that message last in localList, the
            // memory list goes after all local messages.
            lastUpdateMessageIndex == -1 ||
                    lastUpdateMessageIndex == localList.size - 1 -> {
                localList + memoryList
            }
            else -> {
                // Continuing the example, local [1,2,3,4,5] with memory [4,6] becomes [1,2,3] +
                // [4,6] + [4,5].
                val cursorEndIdx = lastUpdateMessageIndex + 1
                val localCursorMessages = localList.subList(0, cursorEndIdx)
                val localMessagesAfterCursor =
                    localList.subList(cursorEndIdx, localList.size)
                localCursorMessages +
                        memoryList +
                        localMessagesAfterCursor
            }
        }

        // Keeps the last occurrence of each messageNo
        val seen = HashSet<Long>()
        // Scanning backward keeps the later copy of each messageNo, then the list is reversed back
        // into order. The example merge [1,2,3,4,6,4,5] becomes [1,2,3,6,4,5], so the memory 4
        // gives way to the local 4.
        return mergedMessages
            .asReversed()
            .filter {
                seen.add(it.messageNo)
            }
            .asReversed()
    }

    internal fun updateChatMembers(members: List<ChatUser>) {
        // Members are registered as senders first, then the member list is replaced wholesale
        // rather than merged.
        chatSenderManager.addUsers(members)
        val participants = members
        _chatMemberListState.value = participants
    }

    /**
     * Returns null when the member list is empty or no member maps to ME.
     */
    internal fun getMeUser() = chatMemberListState.value.firstOrNull {
        ChatUserRelationStatus.getStatus(it.relationStatus) == ChatUserRelationStatus.ME
    }

    /**
     * Unlike clearChannelState, this keeps channelNo, the MQTT subscription, the member list and
     * the ack sender.
     */
    fun clearMessages() {
        _chatMessageListState.value = emptyList()
        chatMessageManager.clear()
        chatSenderManager.clear()
    }

    fun clearChannelState() {
        // The topic is read before channelNo is nulled below; in the reverse order the
        // subscription could no longer be found.
        channelNo?.let { chatMqttManager.unsubscribe(it.toString()) }
        chatMessageManager.clear()
        chatSenderManager.clear()
        chatMessageAckSender.clear()
        channelNo = null
        _chatChannelState.value = ChatChannel()
        _chatMessageListState.value = emptyList()
        _chatMemberListState.value = emptyList()
        chatRoomRestrictManager.reset()
    }

    /**
     * Uses the same monitor as the other synchronized members. JVM monitors are reentrant, so
     * calls from inside synchronized(this) blocks do not deadlock.
     */
    @Synchronized
    fun addChatSenders(users: List<ChatUser>) {
        chatSenderManager.addUsers(users)
    }

    @Synchronized
    fun updateMessages(messages: List<ChatMessage>, type: MessageListUpdateType) {
        chatMessageManager.lastUpdateMessageNo = messages.last().messageNo
        chatMessageManager.addMessages(messages)
        chatSenderManager.assignSenders(messages)
        _chatMessageListState.value = messages
        messageControllerScope.launch { _messageUpdateType.emit(type) }
    }

    @Synchronized
    fun updateMessageStatus(newMessage: ChatMessage, status: SendStatus) {
        val messages = chatMessageListState.value.toMutableList()
        val index = messages.indexOfFirst { msg ->
            msg.tid == newMessage.tid
        }
        val copyMessage = newMessage.copy(sendStatus = status)
        val newList = if (index == -1) {
            messages + copyMessage
        } else {
            messages[index] = copyMessage
            messages
        }
        _chatMessageListState.value = newList
        messageControllerScope.launch { _messageUpdateType.emit(MessageListUpdateType.SEND_MESSAGE) }
    }

    /**
     * Inserts or replaces by tid, then runs the full updateMessages path. The nested lock on this
     * is reentrant.
     */
    internal fun onMqttMessageArrived(message: ChatMessage) {
        synchronized(this) {
            val messages = chatMessageListState.value.toMutableList()
            val index = messages.indexOfFirst { msg ->
                msg.tid == message.tid
            }
            val newList = if (index == -1) {
                messages + message
            } else {
                messages[index] = message
                messages
            }
            updateMessages(newList, MessageListUpdateType.MQTT_MESSAGE_ARRIVED)
        }
    }

    fun handleChatChannelInfo(chatChannelInfo: ChatChannelInfo) {
        val restrictPolicy = pttPolicyInterface.getRestrictPolicy()
        // Without channel extras, nothing is updated and no event is emitted.
        val channelExtras = chatChannelInfo.chatChannel.channelExtras ?: return
        // True if pttRestrictedUse is 0 or either policy check in DateUtils2 holds. Only when all
        // three are false does the branch below close the channel.
        val isPttRestricted = channelExtras.pttRestrictedUse == 0 || DateUtils2.isRestricted(
            channelExtras,
            restrictPolicy
        ) || DateUtils2.isBeforeCreateLimit(channelExtras, restrictPolicy)
        if (!isPttRestricted) {
            val pttEndTime = channelExtras.pttEndTime
            val pttRestrictedMinute = restrictPolicy.endWaitMinutes
            // The wait ends endWaitMinutes after pttEndTime.
            val endTime = DateUtils2.addMinutes(pttEndTime, pttRestrictedMinute)
            val remainMillis = endTime.time - Date().time
            val remainSeconds = remainMillis / 1000
            // Remaining time is whole minutes plus one: 90 s left gives 1 + 1 = 2, and 120 s gives
            // 3. If the end time has passed, endWaitMinutes is used instead.
            val remainMinutes =
                if (remainMillis >= 0) (remainSeconds / 60).toInt() + 1 else pttRestrictedMinute

            // Clearing first nulls channelNo, so later calls for this channel return early while
            // the restricted event is delivered.
            clearChannelState()
            val restrictedState = SessionState.RestrictedTimeoutState(remainMinutes)
            messageControllerScope.launch {
                _chatRoomEvent.emit(restrictedState)
            }
        } else {
            // Processing goes on after this event: senders, channel state and messages are still
            // applied below.
            if (chatChannelInfo.resultCode == 2003) {
                messageControllerScope.launch {
                    _chatRoomEvent.emit(SessionState.SessionFailState.INSTANCE)
                }
            }
            // Senders from the fetched messages are registered. The channel's userList is then
            // replaced by every sender the manager knows, not only this batch.
            val users = chatChannelInfo.chatMessageList.mapNotNull { it.sendUser }
            addChatSenders(users)
            chatChannelInfo.chatChannel.userList = chatSenderManager.getUsers()
            // The channel state is published before the channelNo check, so it is set even when no
            // channel is entered.
            _chatChannelState.value = chatChannelInfo.chatChannel
            val channelNo = channelNo ?: return
            // 1. 최초 상태 검사
            val newestChatChannel = chatChannelInfo.chatChannel
            val newestChatMessageList = chatChannelInfo.chatMessageList
            // Loaded even when the server list is empty, though it is used only in the branch
            // below.
            val localMessageList = channelRepository.getLocalMessagesByChannelNo(channelNo)

            chatMessageManager.setFirstMessageNo(chatChannelInfo.firstReadableMessageNo)
            chatMessageManager.updateLastMessageNo(newestChatChannel.lastMessageNo)

            if (newestChatMessageList.isNotEmpty()) {
                val memoryAll = chatMessageListState.value
                // Only successfully sent in-memory messages act as the local side of the merge.
                // Messages in progress or failed drop out of the list here.
                val memorySuccess = memoryAll.filter { it.sendStatus.isSuccess() }
                val deleteMessages = chatMessageManager.getDeleteMessageSet()
                // Server messages go through the delete set before merging, and the last kept
                // in-memory messageNo becomes the cursor.
                val filterMemorySuccess =
                    deleteMessages.filterNewMessages(newestChatMessageList)
                val lastMessageNo = memorySuccess.lastOrNull()?.messageNo
                val mergedList = mergeMessageLists(
                    localList = memorySuccess,
                    memoryList = filterMemorySuccess,
                    lastMessageNo
                )
                // Locally stored messages are appended after the merge without deduplication, so
                // they stay at the end whatever their messageNo.
                val fetchedMessages = mergedList + localMessageList
                updateMessages(
                    fetchedMessages,
                    MessageListUpdateType.CHANNEL_FETCHED
                )
                val missingMessageNos = chatMessageManager.missingMessageNos
                if (missingMessageNos.isNotEmpty()) {
                    // Re-read from the property, not taken from the local checked earlier.
                    val channelNoCopy = this@MessageController.channelNo
                    if(channelNoCopy != null) {
                        val channelNo = channelNoCopy
                        val maxSize = 50
                        // Batches of 50: 120 missing numbers give 2 + 1 = 3, and an exact 100 also
                        // gives 3, because one is always added.
                        val quotient = missingMessageNos.size / maxSize
                        messageControllerScope.launch {
                            FetchMissingMessageSet(
                                total = quotient + 1,
                                messageIds = missingMessageNos,
                                sourceController = this@MessageController,
                                channelId = channelNo
                            )()
                        }
                    }
                }
            }
            // Runs even when no messages arrived. It overrides the value updateMessages set from
            // the last fetched message.
            chatMessageManager.lastUpdateMessageNo = chatMessageManager.newestMessageNo
        }
    }

    /**
     * Persists the channel's PTT fields and refreshes the restrict state. Nothing happens without
     * a channel or extras.
     */
    fun saveChannelRestrictions(info: ChatChannelInfo) {
        val channelNo = channelNo ?: return
        val policy = pttPolicyInterface.getRestrictPolicy()
        val extras = info.chatChannel.channelExtras ?: return
        channelRepository.updatePttRestrictedUse(channelNo, extras.pttRestrictedUse)
        channelRepository.updatePttCreateTime(channelNo, extras.pttCreateTime)
        chatRoomRestrictManager.updateRestrictState(extras, policy)
    }

    /**
     * Reached only through the reference registerAckSender hands over.
     */
    private suspend fun sendAckMessage() {
        val channelNo = channelNo ?: return
        // Skips the network call when there is nothing unacknowledged.
        if (!chatMessageManager.hasUnackedUpdate()) {
            return
        }
        // Acknowledges lastUpdateMessageNo. On success the stored ack marker is set from
        // lastMessageNo, a different field. Errors go to SendAckErrorHandler instead of the
        // collector.
        val no = chatMessageManager.lastUpdateMessageNo
        chatRoomRepository.ackMessage(channelNo, no)
            .catch { SendAckErrorHandler(this@MessageController)(this, it) }
            .collectLatest { acknowledged ->
                if (acknowledged) {
                    channelRepository.markAcknowledged(channelNo)
                    chatMessageManager.setLastAckMessageNo(chatMessageManager.lastMessageNo)
                }
            }
    }

    suspend fun syncChannelMembersSuspend() {
        val channelNo = channelNo ?: return
        // Fetched on IO. Each emission replaces the member list, and the call suspends until the
        // flow completes.
        chatRoomRepository.getChannelMembers(channelNo)
            .flowOn(Dispatchers.IO)
            .collectLatest {
                updateChatMembers(it)
            }
    }

    fun syncChatChannelInfo() {
        val channelNo = channelNo ?: return
        // Errors are only logged. Each emitted info goes through handleChatChannelInfo, which may
        // clear the channel.
        messageControllerScope.launch {
            chatRoomRepository.getChannelInfo(channelNo, 0L)
                .catch { chatLog.e { "syncChatChannelInfo failed: ${it.message}" } }
                .flowOn(Dispatchers.IO)
                .collect {
                    handleChatChannelInfo(it)
                }
        }
    }

    // 지우기 로직
    @Synchronized
    fun removeFailedMessage(messageNo: Long) {
        // Removes only failed entries with this messageNo, so a successful message with the same
        // number stays. Neither the message manager nor local storage changes.
        val latest = chatMessageListState.value.toMutableList()
        latest.removeIf {
            it.messageNo == messageNo && it.sendStatus.isFailed()
        }
        _chatMessageListState.value = latest
    }

    suspend fun sendMessage(body: String) {
        val chatMessage = channelNo?.let { channelNo ->
            ChatMessageCreator.createTempMessage(
                channelId = channelNo.toString(),
                myUserId = accountManager.getDeviceId(),
                message = body
            )
        } ?: ChatMessage()
        // WAITING is shown before the request starts. All later status changes replace this same
        // entry by tid.
        updateMessageStatus(chatMessage, SendStatus.WAITING)
        val channelNo = channelNo ?: return
        // SENDING is applied when collection starts and SEND_FAIL when the flow throws. Other
        // results go to SendResultCollector.
        chatRoomRepository.sendMessage(channelNo, chatMessage)
            .onStart { updateMessageStatus(chatMessage, SendStatus.SENDING) }
            .catch { updateMessageStatus(chatMessage, SendStatus.SEND_FAIL) }
            .collect(SendResultCollector<ChatMessage?>(this, chatMessage))
    }

    /**
     * MQTT is disconnected first, then the scope is cancelled for good.
     */
    fun disconnect() {
        chatMqttManager.disconnect()
        messageControllerScope.cancel()
    }

    suspend fun enterChannel(channelNo: Long) {
        // Set before fetching so collectors and handlers see the channel. On a fetch error it is
        // cleared, and the member sync and subscription below are then skipped.
        this.channelNo = channelNo
        chatRoomRepository.getChannelInfo(channelNo, 0L)
            .catch { clearChannelNo() }
            .flowOn(Dispatchers.IO)
            .collect(ChannelInfoCollector<ChatChannelInfo>(this@MessageController))
        syncChannelMembersSuspend()
        // Re-read because channel-info handling may have cleared it. In that case no subscription
        // is made, though engineStatus still becomes ENTER.
        this.channelNo?.let {
            chatMqttManager.subscribe(it.toString(), ControllerMessageListener(this))
        }
        engineStatus = EngineStatus.ENTER
    }

    suspend fun loadNextMessages() {
        val channelNo = channelNo ?: return
        if (!chatMessageManager.hasUnloadedLastMessage()) return

        // Example: lastMessageNo 100 requests 101 to 151. Each returned batch is appended under
        // the lock.
        val startNo = chatMessageManager.lastMessageNo + 1
        chatRoomRepository.getChatMessageRange(
            channelNo,
            startNo,
            startNo + 50
        ).collect { nextMessages ->
            synchronized(this@MessageController) {
                val allMessages = chatMessageListState.value + nextMessages
                val users = nextMessages.mapNotNull { it.sendUser }
                addChatSenders(users)
                updateMessages(allMessages, MessageListUpdateType.NEXT_MESSAGE_ARRIVED)
            }
        }
    }

    suspend fun loadPrevMessages() {
        val channelNo = channelNo ?: return
        if (!chatMessageManager.needsFetchBefore()) return

        // Example: oldest 200 gives 150 to 199. Oldest 30 gives 0 to 29, because the start is
        // clamped at 0. Batches are prepended.
        val endNo = chatMessageManager.oldestMessageNo - 1
        val startNo = maxOf(0L, endNo - 49)

        chatRoomRepository.getChatMessageRange(
            channelNo,
            startNo,
            endNo
        ).collect { prevMessages ->
            synchronized(this@MessageController) {
                val allMessages = prevMessages + chatMessageListState.value
                val users = prevMessages.mapNotNull { it.sendUser }
                addChatSenders(users)
                updateMessages(allMessages, MessageListUpdateType.PREV_MESSAGE_ARRIVED)
            }
        }
    }

    /**
     * Only the number is reset. The subscription, lists and managers stay as they are.
     */
    fun clearChannelNo() {
        this.channelNo = null
    }

    fun registerAckSender() {
        // The ack sender receives a function reference, so the ack logic reads channelNo and
        // manager state each time it runs.
        chatMessageAckSender.setAckSender(::sendAckMessage)
        chatMessageAckSender.start()
    }

    fun syncChannelIfBehind() {
        val channelNo = channelNo ?: return
        val lastUpdateMessageNo = channelRepository.getMessageNoByChannelNo(channelNo)
            ?: return
        // An empty in-memory list counts as 0, so any stored message number triggers a resync.
        val lastMessageNo = chatMessageListState.value.lastOrNull()?.messageNo ?: 0L
        // Example: stored 120 and in-memory last 118 trigger a channel-info resync.
        if (lastUpdateMessageNo > lastMessageNo) {
            chatLog.e { "syncChannelForSessionDisconnected $lastUpdateMessageNo $lastMessageNo" }
            syncChatChannelInfo()
        }
    }

    fun getMyAccountNo(): Long = accountManager.getTimeMillis()
}
