/*
 * Adapts a bound function reference into a one-argument callback; invoking it launches a coroutine
 * in the view model's scope that publishes the event, so non-suspending callers can fire it.
 */
package app.chat.input

import androidx.lifecycle.viewModelScope
import com.rennedex.works.feature.message.chat.ui.data.MessageBottomSheetEvent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

internal class BottomSheetEventPublisher(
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
    Function1<MessageBottomSheetEvent, Any?> {
    override fun invoke(p1: MessageBottomSheetEvent) {
        // Throws ClassCastException if the bound receiver is not a MessageChatRoomViewModel.
        val me = receiver as MessageChatRoomViewModel
        me.viewModelScope.launch { me.publishBottomSheetEvent(p1) }
    }
}
