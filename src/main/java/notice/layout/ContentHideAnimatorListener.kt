/*
 * Hides a notification layout's content view when an animation ends. Subclasses supply only the
 * layout.
 */
package notice.layout

import android.animation.Animator
import android.view.View
import com.rennedex.works.core.commonui.widget.LocalNotificationLayout

abstract class ContentHideAnimatorListener : Animator.AnimatorListener {
    // Layout whose content view is hidden once the animation ends
    protected abstract val notificationLayout: LocalNotificationLayout

    final override fun onAnimationEnd(animation: Animator) {
        // The listener is detached first because the view's animator keeps its listener, which
        // would otherwise hide the content again after later animations.
        notificationLayout.contentLayout.animate().setListener(null)
        notificationLayout.contentLayout.visibility = View.GONE
    }

    final override fun onAnimationCancel(animation: Animator) {}
    final override fun onAnimationRepeat(animation: Animator) {}
    final override fun onAnimationStart(animation: Animator) {}
}
