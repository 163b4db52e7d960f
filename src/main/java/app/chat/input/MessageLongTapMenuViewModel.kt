/*
 * Carries out the action picked from the message long-tap menu. Only COPY has an effect, putting
 * the message text on the system clipboard as plain text; every other menu type is ignored.
 */
package app.chat.input

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.rennedex.works.feature.message.chat.ui.data.ChatMessageUiState
import com.rennedex.works.feature.message.chat.ui.data.MessageMenuType

class MessageLongTapMenuViewModel(private val application: Application) :
    AndroidViewModel(application) {

    fun handleMenuAction(chatMessage: ChatMessageUiState, menuType: MessageMenuType) {
        when (menuType) {
            MessageMenuType.COPY -> {
                copyMessageText(chatMessage.message)
            }
            else -> {}
        }
    }

    private fun copyMessageText(message: String) {
        // The safe cast leaves clipboard null if the service is not a ClipboardManager, and then
        // nothing is copied. The clip is created with a null label.
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText(null, message))
    }
}
