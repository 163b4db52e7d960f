package ptt

import android.os.Looper
import kotlin.coroutines.ContinuationInterceptor
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Robolectric drops the main looper's messages at the end of each test; a frame or dispatch that
 * Compose's main-thread dispatcher had posted then never comes, and its flags stay set, so no
 * later composition on this thread recomposes. A fresh screen clears them (a message still due
 * only runs an empty queue).
 */
internal fun unstickUiDispatcher() {
    val dispatcher = AndroidUiDispatcher.CurrentThread[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
}

/** A Compose screen in a Robolectric activity: its texts, clicks on them and touches on the screen. */
class ComposeScreen(content: @Composable () -> Unit) {
    val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private var downTime = 0L

    init {
        unstickUiDispatcher()
        activity.setContent(content = content)
        idle()
    }

    /**
     * Runs what is due. A screen with endless animations pauses the choreographer (a frame only when the
     * clock moves, so idling ends): then each call moves the clock on by one frame.
     */
    fun idle() = if (ShadowChoreographer.isPaused()) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
    else shadowOf(Looper.getMainLooper()).idle()

    private fun root(view: View = activity.window.decorView): View? =
        if (view is ViewRootForTest) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    /** Merged nodes (a clickable row with its texts) of a window (the activity's, or a dialog's), each with its texts and content description. */
    private fun nodes(window: View): List<Pair<List<String>, SemanticsNode>> {
        val found = mutableListOf<Pair<List<String>, SemanticsNode>>()
        fun walk(node: SemanticsNode) {
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            if (texts.isNotEmpty()) found += texts to node
            node.children.forEach(::walk)
        }
        walk((root(window) as ViewRootForTest).semanticsOwner.rootSemanticsNode)
        return found
    }

    fun texts(window: View = activity.window.decorView): List<String> = nodes(window).flatMap { it.first }

    fun click(text: String, window: View = activity.window.decorView) {
        nodes(window).first { text in it.first }.second.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** A finger down or up at the screen's centre. */
    fun touch(action: Int) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        val root = root()!!
        val event = MotionEvent.obtain(downTime, now, action, root.width / 2f, root.height / 2f, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
        idle()
    }
}
