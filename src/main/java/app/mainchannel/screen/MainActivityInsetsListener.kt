/*
 * Applies system-bar insets for MainActivity. On API 30 and above it passes the window's insets
 * controller to InsetsControllerHelper; below that it sets legacy system UI flags on the window.
 * In both cases it paints the view with the name color and pads its top by the status bar height
 * and its bottom by the navigation bar height, keeping the side padding. It returns CONSUMED, so
 * child views receive no further insets.
 */
package app.mainchannel.screen

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.rennedex.works.ptt.R
import com.rennedex.works.ptt.base.main.MainActivity

class MainActivityInsetsListener(private val activity: MainActivity) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val window = activity.getWindow()
        // Window.getInsetsController exists only from API 30, so older devices must take the
        // flag-based branch.
        if (Build.VERSION.SDK_INT >= 30) {
            val insetsController = window.insetsController
            if (insetsController != null) {
                InsetsControllerHelper.configure(insetsController)
            }
        } else {
            // Layout stable and fullscreen, drawing the system bar backgrounds
            window.getDecorView().setSystemUiVisibility(1280)
            window.addFlags(Integer.MIN_VALUE)
        }
        v.setBackgroundColor(ContextCompat.getColor(activity, R.color.ptt_name_color))
        v.setPadding(v.getPaddingLeft(), statusBarInsets.top, v.getPaddingRight(), navigationBarInsets.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
