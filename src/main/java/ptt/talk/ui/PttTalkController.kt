package ptt.talk.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.ringtone.PttRingtoneType
import kotlinx.coroutines.launch
import member.MemberListProvider
import ptt.base.PttTalkableViewModel
import ptt.base.observePttTalkEvent
import ptt.base.stopTalking
import ptt.ringtone.PttRingtoneManager
import settings.ptt.GestureSettingsStore

/**
 * The talk page's view model: the engine's connection, mic and member states and the channel's
 * talk events, and the mic taken (start) and given back (stop, once a running start is done); a
 * press while another member talks plays the failed tone.
 */
class PttTalkController(
    application: Application,
    preference: GestureSettingsStore,
    memberProvider: MemberListProvider,
    pttEngine: PttEngine,
    private val ringtoneManager: PttRingtoneManager,
) : PttTalkableViewModel(application, preference, pttEngine, memberProvider) {

    init {
        observePttConnectState()
        observeAudioPluginState()
        observePttMemberList()
        viewModelScope.launch { observePttTalkEvent(this@PttTalkController) }
    }

    fun start() = startTalking()

    fun stop() {
        viewModelScope.launch { stopTalking(this@PttTalkController) }
    }

    fun reset() = resetTalkingStateIfIdle()

    fun playFailedRingtone() = ringtoneManager.playRingtone(PttRingtoneType.ACQUIRE_MIC_FAIL)
}
