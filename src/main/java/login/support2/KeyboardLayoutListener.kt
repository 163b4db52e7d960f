/*
 * Watches layout passes of a login fragment's root view to tell whether the soft keyboard is open,
 * and measures its height as the screen height minus the bottom of the visible window frame. When
 * the keyboard is taller than a fifth of the display, the "use other account" row is hidden. The
 * measured height is also stored in KeyboardUtil, in a separate field for each orientation. When
 * the measured height drops to zero, the row is shown again.
 */
package login.support2

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.belmevik.workslogin.ui.login.step2.LoginStep2Fragment
import kotlin.math.max
import kotlin.math.min
import util.KeyboardUtil

class KeyboardLayoutListener(
    val fragment: LoginStep2Fragment,
    val rootView: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val context = fragment.context ?: return
        // A missing context counts as height 0, which the branch below treats as "keyboard
        // closed".
        val keyboardHeight = rootView.context?.getRealDisplayHeightPx() ?: 0
        // The threshold is 20% of the display height: a 2000 px display gives 400 px.
        val passwordEditTextScreenHeight = context.resources.displayMetrics.heightPixels
            .times(0.2).toInt()

        // Heights between 1 and the threshold match neither branch and leave the row's visibility
        // unchanged.
        if (keyboardHeight > passwordEditTextScreenHeight) {
            fragment.binding.loginUseOtherAccount.root.visibility = View.GONE
            val existKeyboardHeight: Int =
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    KeyboardUtil.landscapeKeyboardHeight
                } else {
                    KeyboardUtil.portraitKeyboardHeight
                }
            // KeyboardUtil is written only when the height changed, and only the field for the
            // current orientation.
            if (existKeyboardHeight != keyboardHeight) {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    KeyboardUtil.landscapeKeyboardHeight = keyboardHeight
                } else {
                    KeyboardUtil.portraitKeyboardHeight = keyboardHeight
                }
            }
        } else if (keyboardHeight == 0) {
            fragment.binding.loginUseOtherAccount.root.visibility = View.VISIBLE
        }
    }

    // Height of the screen area below the visible window frame, i.e. the keyboard height.
    private fun Context.getRealDisplayHeightPx(): Int {
        // Without a WindowManager the result is 0, which reads as a closed keyboard.
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0

        val realSize = Point().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bounds: Rect = windowManager.currentWindowMetrics.bounds
                x = bounds.width()
                y = bounds.height()
            } else {
                windowManager.defaultDisplay.getRealSize(this)
            }
        }

        val visibleFrame = Rect().apply {
            rootView.getWindowVisibleDisplayFrame(this)
        }

        val resources = resources
        val showNavigationBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android")

        // The navigation bar height is subtracted only in portrait when the system reports the bar
        // as shown. For example, a real height of 2400, a visible bottom of 1400 and a 120 px bar
        // give 880.
        return if (showNavigationBarId > 0 && resources.getBoolean(showNavigationBarId) &&
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            val navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight =
                if (navigationBarHeightId > 0) resources.getDimensionPixelSize(navigationBarHeightId) else 0
            max(realSize.x, realSize.y) - visibleFrame.bottom - navigationBarHeight
        } else {
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                max(realSize.x, realSize.y) - visibleFrame.bottom
            } else {
                // In landscape the shorter side of the screen is its height, so min is used
                // instead of max.
                min(realSize.x, realSize.y) - visibleFrame.bottom
            }
        }
    }
}
