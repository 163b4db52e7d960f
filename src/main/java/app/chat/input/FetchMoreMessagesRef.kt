/*
 * Bound function reference that, when invoked with a fetch type, launches fetchMoreMessages in the
 * view model's scope so plain callbacks can trigger paging.
 */
package app.chat.input

import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.message.chat.ui.data.MessageRoomFetchType
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

internal class FetchMoreMessagesRef(
    arity: Int,
    receiver: Any?,
    owner: java.lang.Class<*>?,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
),
    Function1<MessageRoomFetchType, Any?> {
    override fun invoke(p1: MessageRoomFetchType) {
        // Throws ClassCastException if the receiver is another type.
        val me = receiver as MessageChatRoomViewModel
        me.viewModelScope.launch { me.fetchMoreMessages(p1) }
    }
}
