/*
 * Drives the main bottom sheet of the PTT screen. It exposes sheet position, current speaker,
 * connecting-text visibility, member list and channel state as StateFlows, and one-shot toast,
 * snackbar and member-select events as SharedFlows. The init block starts observer helpers in
 * viewModelScope that receive this ViewModel and write into its internal mutable flows, which is
 * why those flows are internal rather than private. Engine callbacks overridden from
 * PttTalkableViewModel run super first, then set or clear the current speaker through
 * updateTalkUserInfo. Channel work (create, enter, leave, sync) runs as coroutines that report
 * failures to exceptionHandler.
 */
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.DefaultLogConfig
import logging.Logger
import logging.LoggerFactory
import ptt.base.PttTalkableViewModel
import ptt.base.observePttTalkEvent
import callback.ItemListener
import app.adapter.NoticeEventHandler
import app.channel.join.MessageChannelJoiner
import app.chat.restrict.ChatRestrictState
import chat.ChatEngine
import contact.myprofile.MyProfileManager
import notice.manager.NoticeManager
import ptt.policy.AppPolicyManager
import ptt.service.PttServiceController
import member.Member
import member.MemberListProvider
import settings.ptt.GestureSettingsStore
import talkinfo.PttTalkUserInfo

@OptIn(ExperimentalMaterial3Api::class)
class MainBottomSheetViewModel(
    pttPreference: GestureSettingsStore,
    internal val application: Application,
    private val pttServiceManager: PttServiceController,
    pttMemberProvider: MemberListProvider,
    internal val chatEngine: ChatEngine,
    internal val messageChannelJoiner: MessageChannelJoiner,
    private val noticeRogerManager: NoticeManager,
    noticeAlertListener: NoticeEventHandler,
    private val myProfileManager: MyProfileManager,
    internal val channelRepository: MessageChannelRepository,
    pttEngine: PttEngine,
    internal val pttPolicyManager: AppPolicyManager
) : PttTalkableViewModel(application, pttPreference, pttEngine, pttMemberProvider) {

    companion object {
        @JvmField
        val log: Logger = LoggerFactory.getLogger(MainBottomSheetViewModel::class.java, DefaultLogConfig)
    }

    /**
     * Constructor parameters are re-exposed as properties here so the observer and action helpers
     * can reach them through this ViewModel.
     */
    internal val pttMemberProvider: MemberListProvider = pttMemberProvider

    /**
     * The NoticeEventHandler is exposed only through its ItemListener type.
     */
    val noticeAlertListener: ItemListener = noticeAlertListener

    /**
     * Passed to the channel and member-update launches so their uncaught exceptions go to this
     * handler; the init observers and emitToastEvent launch without it.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionLoggingHandler(CoroutineExceptionHandler.Key)

    internal val mutableBottomSheetState: MutableStateFlow<MainBottomSheetState> =
        MutableStateFlow(MainBottomSheetState.HIDE)
    val bottomSheetState = mutableBottomSheetState.asStateFlow()

    internal val mutableMyChannelState = MutableStateFlow<MessageChannelUiState?>(null)
    val myChannelState: StateFlow<MessageChannelUiState?> = mutableMyChannelState.asStateFlow()

    // 채널 사용제한 정보
    val channelRestrictedState: StateFlow<ChatRestrictState> = chatEngine.statusFlow
    private val _pttTalkUserInfo = MutableStateFlow<PttTalkUserInfo?>(null)
    val pttTalkUserInfo = _pttTalkUserInfo.asStateFlow()

    private val _pttShowConnectingTextState = MutableStateFlow(false)
    val pttShowConnectingTextState = _pttShowConnectingTextState.asStateFlow()

    internal val mutablePttMemberListState = MutableStateFlow<List<PttMemberUiState>>(listOf())
    val pttMemberListState = mutablePttMemberListState.asStateFlow()

    /**
     * With no replay or buffer, a toast emitted while nothing is collecting is dropped rather than
     * delivered later.
     */
    private val _bottomSheetToastEvent = MutableSharedFlow<String>()
    val bottomSheetToastEvent = _bottomSheetToastEvent.asSharedFlow()

    internal val mutableBottomSheetSnackbarEvent = MutableSharedFlow<MainBottomSheetSnackbarData>()
    val bottomSheetSnackbarEvent = mutableBottomSheetSnackbarEvent.asSharedFlow()

    internal val mutableMemberSelectLaunchEvent = MutableSharedFlow<Unit>()
    val memberSelectLaunchEvent = mutableMemberSelectLaunchEvent.asSharedFlow()

    /**
     * Unlike _pttTalkUserInfo, this keeps the last non-null speaker name after the speaker is
     * cleared.
     */
    private val _prevTalkUserName = MutableStateFlow<String?>(null)
    val prevTalkUserName = _prevTalkUserName.asStateFlow()

    /**
     * Every collector is tied to viewModelScope, so all of them stop together when the ViewModel
     * is cleared.
     */
    init {
        viewModelScope.launch { observePttTalkEvent(this@MainBottomSheetViewModel) }
        observePttConnectState()
        viewModelScope.launch { PttMicEventObserver(this@MainBottomSheetViewModel).observe() }
        viewModelScope.launch { PttKickOutObserver(this@MainBottomSheetViewModel).observe() }
        observeAudioPluginState()
        viewModelScope.launch { ObserveChatRoomEventAction(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { ObserveChannelStateAction(this@MainBottomSheetViewModel)() }
        viewModelScope.launch { MyChannelStateObserver(this@MainBottomSheetViewModel).observe() }
        viewModelScope.launch { PttJoinEventObserver(this@MainBottomSheetViewModel).observe() }
        observePttMemberList()
        viewModelScope.launch { ObserveCombinedMemberAction(this@MainBottomSheetViewModel)() }
    }

    /**
     * Maps the stored state onto the Material3 sheet value, for example HALF_EXPANDED to
     * PartiallyExpanded.
     */
    fun getBottomSheetValue() =
        when (bottomSheetState.value) {
            MainBottomSheetState.HIDE -> SheetValue.Hidden
            MainBottomSheetState.FULL_EXPANDED -> SheetValue.Expanded
            MainBottomSheetState.HALF_EXPANDED -> SheetValue.PartiallyExpanded
        }

    /**
     * Any latest version other than this exact string, newer or older, counts as outdated.
     */
    fun isNoticeRogerOutdated() = "1.0.2.0" != noticeRogerManager.getLatestVersion()

    fun isPttAvailable() = pttPolicyManager.isRestricted()

    /**
     * Both branches show a toast and then leave the channel. For example, OTHER_DEVICE_USE shows
     * the device-specific message, while null or any other type shows the generic one.
     */
    fun showJoinError(errorType: PttJoinErrorType?) {
        when (errorType) {
            PttJoinErrorType.OTHER_DEVICE_USE -> emitToastEvent(application.getString(R.string.ptt_speed_gate_device_error))
            else -> emitToastEvent(application.getString(R.string.ptt_speed_gate_error))
        }
        leaveChannel()
    }

    /**
     * Builds a new list with the clicked member marked not connected, then re-sorts it. A fresh
     * list is assigned so the StateFlow sees a changed value; if no userId matches, the contents
     * can stay equal and nothing is emitted.
     */
    fun clickedMember(memberId: Long) {
        mutablePttMemberListState.value =
            mutablePttMemberListState.value
                .toMutableList()
                .also { list -> list.replaceAll(PttMemberDeselector(memberId)) }
                .sortedWith(PttMemberComparator<PttMemberUiState>())
    }

    /**
     * Each call launches its own handler coroutine, so overlapping calls can run concurrently.
     */
    fun updateMemberList(memberIds: List<Long>) {
        viewModelScope.launch(exceptionHandler) { OtherMemberJoinHandler(this@MainBottomSheetViewModel, memberIds).handle() }
    }

    fun clearTalkUserInfo() {
        _pttTalkUserInfo.value = null
        _prevTalkUserName.value = null
    }

    /**
     * The emit runs in a coroutine, so callers do not need to be suspending.
     */
    fun emitToastEvent(message: String) {
        viewModelScope.launch {
            _bottomSheetToastEvent.emit(message)
        }
    }

    fun createChannel() {
        viewModelScope.launch(exceptionHandler) { CreateChannelAction(this@MainBottomSheetViewModel)() }
    }

    fun enterChannel(channelNo: Long) {
        viewModelScope.launch(exceptionHandler) {
            chatEngine.observeChannel(channelNo)
        }
    }

    /**
     * Detach runs before the service leaves; if detach throws, the service leave is skipped and
     * the exception goes to exceptionHandler.
     */
    fun leaveChannel() {
        viewModelScope.launch(exceptionHandler) {
            chatEngine.detach()
            pttServiceManager.leaveChannel()
        }
    }

    fun onPartiallyExpandedLaunched() {
        viewModelScope.launch(exceptionHandler) {
            channelRepository.syncChannelList(50)
        }
    }

    /**
     * Only two drags change the stored state: HALF_EXPANDED to Expanded becomes FULL_EXPANDED, and
     * FULL_EXPANDED to PartiallyExpanded becomes HALF_EXPANDED. Anything else, including any
     * Hidden value or a sheet in HIDE, leaves the state as it is.
     */
    fun updateBottomSheetState(value: SheetValue) {
        when (bottomSheetState.value to value) {
            MainBottomSheetState.HALF_EXPANDED to SheetValue.Expanded -> mutableBottomSheetState.value = MainBottomSheetState.FULL_EXPANDED
            MainBottomSheetState.FULL_EXPANDED to SheetValue.PartiallyExpanded -> mutableBottomSheetState.value = MainBottomSheetState.HALF_EXPANDED
            else -> {}
        }
    }

    /**
     * A null name clears the current speaker but keeps prevTalkUserName. A non-null name, even an
     * empty one, updates both.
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
        // The connecting text stays visible for every engine state except CONNECTED.
        _pttShowConnectingTextState.value = state != PttEngineState.CONNECTED
    }

    /**
     * Uses the profile's user name; if that is null, the speaker is cleared instead.
     */
    override fun onSelfTalkingStarted() {
        super.onSelfTalkingStarted()
        updateTalkUserInfo(
            userName = myProfileManager.getUserName(),
            talkType = PttTalkType.SPEAK,
            userType = PttTalkUserType.ME
        )
    }

    override fun onStandby() {
        super.onStandby()
        updateTalkUserInfo(
            userName = null,
            talkType = PttTalkType.UNKNOWN,
            userType = PttTalkUserType.UNKNOWN
        )
    }

    override fun resetTalkingStateIfIdle() {
        super.resetTalkingStateIfIdle()
        updateTalkUserInfo(
            userName = null,
            talkType = PttTalkType.UNKNOWN,
            userType = PttTalkUserType.UNKNOWN
        )
    }

    /**
     * An unknown member yields an empty name, which still counts as a speaker and overwrites
     * prevTalkUserName.
     */
    override fun onOtherMemberTalking(
        userId: Long,
        member: Member?
    ) {
        super.onOtherMemberTalking(userId, member)
        updateTalkUserInfo(
            userName = member?.name ?: "",
            talkType = PttTalkType.SPEAK,
            userType = PttTalkUserType.OTHER
        )
    }

    /**
     * TTS playback is shown with the member name but UNKNOWN user type, since it is neither this
     * user nor a live speaker.
     */
    override fun onTtsTalking(
        userId: Long,
        member: Member?
    ) {
        super.onTtsTalking(userId, member)
        updateTalkUserInfo(
            userName = member?.name ?: "",
            talkType = PttTalkType.TTS,
            userType = PttTalkUserType.UNKNOWN
        )
    }

}
