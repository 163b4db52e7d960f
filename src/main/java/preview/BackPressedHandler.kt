package preview

import androidx.activity.OnBackPressedCallback
import listener.PreviewActionListener

/** Back on the preview returns to the camera for the face on show. */
class BackPressedHandler(private val listener: PreviewActionListener) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = listener.onConfirmClicked()
}
