package app.support

import androidx.fragment.app.DialogFragment

/**
 * An action on the screen that hosts it, chosen by kind: 1 closes the host dialog (the
 * domain-creation sheet, when the camera permission is refused).
 */
class HostAction(private val kind: Int, private val host: Any) : Runnable {
    override fun run() {
        if (kind == 1) {
            (host as DialogFragment).dismiss()
        }
    }
}
