package ptt.bottomsheet

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.PttEngine.PttEngineState
import com.rennedex.works.feature.ptt.initialize.PttTalkType
import com.rennedex.works.feature.ptt.initialize.PttTalkUserType
import com.rennedex.works.feature.ptt.plugin.data.PttJoinErrorType
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetState
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.SheetValue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.DefaultLogConfig
import logging.Logger
import logutil.LoggerFactory
import ptt.base.AudioPluginStateObserver
import ptt.base.ObservePttTalkEvent
import ptt.base.PttConnectStateObserver
import ptt.base.PttMemberListObserver
import ptt.base.PttTalkableViewModel
import alert.NoticeAlertListener
import app.adapter.ChatUserListProvider
import app.adapter.NoticeEventHandler
import app.channel.join.MessageChannelJoiner
import app.chat.restrict.ChatRestrictState
import chat.ChatEngine
import contact.myprofile.MyProfileManager
import notice.manager.NoticeManager
import ptt.policy.AppPolicyManager
import ptt.service.PttServiceController
import pttmember.PttMember
import pttmember.PttMemberProvider
import settings.ptt.GestureSettingsStore
import talkinfo.PttTalkUserInfo

class MainBottomSheetViewModel(
    pttPreference: GestureSettingsStore,
    private val application: Application,
    private val pttServiceManager: PttServiceController,
    pttMemberProvider: ChatUserListProvider,
    private val chatEngine: ChatEngine,
    private val messageChannelJoiner: MessageChannelJoiner,
    private val noticeRogerManager: NoticeManager,
    noticeAlertListener: NoticeEventHandler,
    private val myProfileManager: MyProfileManager,
    private val channelRepository: MessageChannelRepository,
    private val pttEngine: PttEngine,
    private val pttPolicyManager: AppPolicyManager
) : PttTalkableViewModel(application, pttPreference, pttEngine, pttMemberProvider) {

    companion object {
        private val log: Logger = LoggerFactory.getLogger(MainBottomSheetViewModel::class.java, DefaultLogConfig)
    }

    private val pttMemberProvider: PttMemberProvider = pttMemberProvider

    val noticeAlertListener: NoticeAlertListener = noticeAlertListener

    /**
     * Coroutines launched with this handler send uncaught failures to it instead of the default
     * handler; emitToastEvent launches without it.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionLoggingHandler(CoroutineExceptionHandler.Key)

    private val _bottomSheetState: MutableStateFlow<MainBottomSheetState> =
        MutableStateFlow(MainBottomSheetState.HIDE)
    val bottomSheetState = _bottomSheetState.asStateFlow()

    private val _myChannelState = MutableStateFlow<MessageChannelUiState?>(null)
    val myChannelState: StateFlow<MessageChannelUiState?> = _myChannelState.asStateFlow()

    // 채널 사용제한 정보
    val channelRestrictedState: StateFlow<ChatRestrictState> = chatEngine.statusFlow
    private val _pttTalkUserInfo = MutableStateFlow<PttTalkUserInfo?>(null)
    val pttTalkUserInfo = _pttTalkUserInfo.asStateFlow()

    private val _pttShowConnectingTextState = MutableStateFlow(false)
    val pttShowConnectingTextState = _pttShowConnectingTextState.asStateFlow()

    private val _pttMemberListState = MutableStateFlow<List<PttMemberUiState>>(listOf())
    val pttMemberListState = _pttMemberListState.asStateFlow()

    private val _bottomSheetToastEvent = MutableSharedFlow<String>()
    val bottomSheetToastEvent = _bottomSheetToastEvent.asSharedFlow()

    private val _bottomSheetSnackbarEvent = MutableSharedFlow<MainBottomSheetSnackbarData>()
    val bottomSheetSnackbarEvent = _bottomSheetSnackbarEvent.asSharedFlow()

    private val _memberSelectLaunchEvent = MutableSharedFlow<Unit>()
    val memberSelectLaunchEvent = _memberSelectLaunchEvent.asSharedFlow()

    private val _prevTalkUserName = MutableStateFlow<String?>(null)
    val prevTalkUserName = _prevTalkUserName.asStateFlow()

    /**
     * Each observer runs in its own coroutine in viewModelScope, so they run concurrently and are
     * all cancelled when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch { ObservePttTalkEvent(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { PttConnectStateObserver(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { PttMicEventObserver(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { PttKickOutObserver(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { AudioPluginStateObserver(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { ObserveChatRoomEventAction(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { ObserveChannelStateAction(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { MyChannelStateObserver(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { PttJoinEventObserver(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { PttMemberListObserver(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { ObserveCombinedMemberAction(this@MainBottomSheetViewModel)() }
    }

    fun getBottomSheetValue() =
        when (bottomSheetState.value) {
            MainBottomSheetState.HIDE -> SheetValue.Hidden
            MainBottomSheetState.FULL_EXPANDED -> SheetValue.Expanded
            MainBottomSheetState.HALF_EXPANDED -> SheetValue.PartiallyExpanded
        }

    fun isNoticeRogerOutdated() = "1.0.2.0" != noticeRogerManager.hasAnnouncement

    fun isPttAvailable() = pttPolicyManager.isRestricted

    /**
     * Null and every type other than OTHER_DEVICE_USE get the generic message, and the channel is
     * always left afterwards.
     */
    fun showJoinError(errorType: PttJoinErrorType?) {
        when (errorType) {
            PttJoinErrorType.OTHER_DEVICE_USE -> emitToastEvent(application.getString(R.string.ptt_speed_gate_device_error))
            else -> emitToastEvent(application.getString(R.string.ptt_speed_gate_error))
        }
        leaveChannel()
    }

    /**
     * The updated list is sorted and assigned as a new list. StateFlow skips values equal to the
     * current one, so it emits only if a member actually changed.
     */
    fun clickedMember(memberId: Long) {
        _pttMemberListState.value =
            _pttMemberListState.value
                .toMutableList()
                .also { list -> list.replaceAll(PttMemberDeselector(memberId)) }
                .sortedWith(PttMemberComparator())
    }

    fun updateMemberList(memberIds: List<Long>) {
        viewModelScope.launch(exceptionHandler) { OtherMemberJoinHandler(this@MainBottomSheetViewModel, memberIds)() }
    }

    fun clearTalkUserInfo() {
        _pttTalkUserInfo.value = null
        _prevTalkUserName.value = null
    }

    /**
     * emit suspends, so it runs in a coroutine. The flow has no replay, so a message emitted while
     * nothing is collecting is lost.
     */
    fun emitToastEvent(message: String) {
        viewModelScope.launch {
            _bottomSheetToastEvent.emit(message)
        }
    }

    fun enterChannel(channelNo: Long) {
        viewModelScope.launch(exceptionHandler) {
            chatEngine.fetchMessagesFrom(channelNo)
        }
    }

    /**
     * Steps run in order in one coroutine. If detach throws, pttServiceManager.leaveChannel is not
     * reached.
     */
    fun leaveChannel() {
        viewModelScope.launch(exceptionHandler) {
            chatEngine.detach()
            pttServiceManager.leaveChannel()
        }
    }

    fun onPartiallyExpandedLaunched() {
        viewModelScope.launch(exceptionHandler) {
            // Runs each time this is called, with no check for an earlier sync still in progress.
            channelRepository.syncChannelList(50)
        }
    }

    /**
     * Only moves between HALF_EXPANDED and FULL_EXPANDED. HIDE is never entered or left here, and
     * any other pair, such as HALF_EXPANDED to Hidden, is ignored.
     */
    fun updateBottomSheetState(value: SheetValue) {
        when (bottomSheetState.value to value) {
            MainBottomSheetState.HALF_EXPANDED to SheetValue.Expanded -> _bottomSheetState.value = MainBottomSheetState.FULL_EXPANDED
            MainBottomSheetState.FULL_EXPANDED to SheetValue.PartiallyExpanded -> _bottomSheetState.value = MainBottomSheetState.HALF_EXPANDED
            else -> {}
        }
    }

    /**
     * A null name clears the current talker but keeps prevTalkUserName. Any non-null name,
     * including "", replaces both.
     */
    fun updateTalkUserInfo(
        userName: String?,
        talkType: PttTalkType,
        userType: PttTalkUserType
    ) {
        if (userName != null) {
            _prevTalkUserName.value = userName
        }
        _pttTalkUserInfo.value =
            if (userName != null) {
                PttTalkUserInfo(userName, talkType, userType)
            } else {
                null
            }
    }

    override fun onEngineStateChanged(state: PttEngineState) {
        super.onEngineStateChanged(state)
        // Any state other than CONNECTED shows the connecting text.
        _pttShowConnectingTextState.value = state != PttEngineState.CONNECTED
    }

    override fun onSelfTalkingStarted() {
        super.onSelfTalkingStarted()
        updateTalkUserInfo(
            userName = myProfileManager.getUserName(),
            talkType = PttTalkType.SPEAK,
            userType = PttTalkUserType.ME
        )
    }

    /**
     * Clears the current talker only; prevTalkUserName survives. Use clearTalkUserInfo to reset
     * both.
     */
    override fun onStandby() {
        super.onStandby()
        updateTalkUserInfo(
            userName = null,
            talkType = PttTalkType.UNKNOWN,
            userType = PttTalkUserType.UNKNOWN
        )
    }

    /**
     * Like onStandby, this keeps prevTalkUserName.
     */
    override fun resetTalkingStateIfIdle() {
        super.resetTalkingStateIfIdle()
        updateTalkUserInfo(
            userName = null,
            talkType = PttTalkType.UNKNOWN,
            userType = PttTalkUserType.UNKNOWN
        )
    }

    override fun onOtherMemberTalking(
        memberId: Long,
        member: PttMember?
    ) {
        super.onOtherMemberTalking(memberId, member)
        // An unknown member becomes "", not null, so a talker entry is still shown and
        // prevTalkUserName is overwritten with "".
        updateTalkUserInfo(
            userName = member?.name ?: "",
            talkType = PttTalkType.SPEAK,
            userType = PttTalkUserType.OTHER
        )
    }

    override fun onTtsTalking(
        memberId: Long,
        member: PttMember?
    ) {
        super.onTtsTalking(memberId, member)
        // TTS speech is shown with userType UNKNOWN. A missing member gives "", as in
        // onOtherMemberTalking.
        updateTalkUserInfo(
            userName = member?.name ?: "",
            talkType = PttTalkType.TTS,
            userType = PttTalkUserType.UNKNOWN
        )
    }

}
