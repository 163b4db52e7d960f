/*
 * Keeps a channel's members split into connected and disconnected UI lists, plus a one-off
 * snackbar message stream. On creation it reads the current channel and starts collecting the
 * engine's member flow. On each emission it asks the PTT interface for the channel's connected ids
 * and rebuilds both lists. Message sync and member removal run in viewModelScope and send their
 * failures to the shared logger through exceptionHandler.
 */
package app.chat.members

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ChatEngine
import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import com.rennedex.works.feature.message.chat.data.member.ChatUser
import com.rennedex.works.feature.message.chat.ui.data.ChatUserUiState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.DefaultLogConfig
import logging.Logger
import logging.loggerOf as createLogger
import app.ptt.PttInterface

class MessageMemberViewModel(
    private val chatEngine: ChatEngine,
    pttInterface : PttInterface
) : ViewModel() {
    private val pttInterface: PttInterface = pttInterface
    /**
     * Logs uncaught failures only for the launches that pass it; the member-collecting launch does
     * not.
     */
    private val exceptionHandler: CoroutineExceptionHandler
    val channelState : StateFlow<ChatChannel>
    /**
     * Overwritten with the full list on every member emission; stays empty until the first one
     * arrives.
     */
    var allUserList : List<ChatUser>  = emptyList()
    val pttRestricted:Boolean

    private val _connectedMemberStateFlow = MutableStateFlow<List<ChatUserUiState>>(emptyList())
    val connectedMemberStateFlow = _connectedMemberStateFlow.asStateFlow()

    private val _disconnectedMemberStateFlow = MutableStateFlow<List<ChatUserUiState>>(emptyList())
    val disconnectedMemberStateFlow = _disconnectedMemberStateFlow.asStateFlow()

    private val _snackBarEvent = MutableSharedFlow<String>()
    val snackbarEvent = _snackBarEvent.asSharedFlow()

    init {
        exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            log.error(ExceptionMessageSupplier(throwable))
        }
        channelState = chatEngine.channelFlow
        // Read once at construction: null extras or any value but 1 gives false, and later channel
        // changes don't update it.
        pttRestricted = channelState.value.channelExtras?.pttRestrictedUse == 1
        viewModelScope.launch(){
           // If a newer member list arrives while the previous one is still being processed, that
           // processing is cancelled.
           chatEngine.memberFlow.collectLatest{ members->
               val allMember = members
               allUserList = allMember
               // Read at each emission rather than at construction, so the lookup follows the
               // current channel.
               val channelNo = chatEngine.channelFlow.value.channelNo
               val connectedMemberIds = pttInterface.fetchMessageIds(channelNo)
               // Split the members by whether their id is among the connected ids of the channel
               val connectedMember = allMember.filter {
                   // String ids are compared as Long, so user "42" matches connected id 42L; a
                   // non-numeric userId throws here.
                   connectedMemberIds.contains(it.userId.toLong())
               }
               val connectedMemberUiStateList = connectedMember.map { it.toUiState() }
               _connectedMemberStateFlow.value = connectedMemberUiStateList

               // Exact complement of the connected filter, so each member lands in exactly one
               // list.
               val disConnectedMember = allMember.filter {
                    !connectedMemberIds.contains(it.userId.toLong())
               }

               val disconnectedMemberUiStateList = disConnectedMember.map { it.toUiState() }
               _disconnectedMemberStateFlow.value = disconnectedMemberUiStateList
           }
        }

        viewModelScope.launch(exceptionHandler) {
            chatEngine.syncMessages()
        }
    }

    fun kickMember(userId: String){
        viewModelScope.launch(exceptionHandler) {
            // A userId that isn't numeric makes toLong throw inside the coroutine, and the handler
            // logs it.
            chatEngine.deleteMessages(listOf(userId.toLong()))
        }
    }

    fun emitSnackBarEvent(message: String){
        viewModelScope.launch {
            // With no replay or buffer, emit drops the message when nothing is collecting and
            // otherwise waits until collectors receive it.
            _snackBarEvent.emit(message)
        }
    }


    companion object{
        @JvmField
        internal val log: Logger = createLogger(MessageMemberViewModel::class.java, DefaultLogConfig)
    }
}
