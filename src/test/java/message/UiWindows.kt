package message

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.toSize
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The Compose content of every window on screen (activities, dialogs, bottom sheets, popups): its
 * texts, and clicks, long presses and typing on them.
 */
object UiWindows {
    /**
     * Frames come only as the clock moves (so that a spinner's endless animation can't keep the
     * looper busy), and the main-thread UI dispatcher's frame flags that an earlier test's dropped
     * messages left set are cleared.
     */
    fun start() {
        ShadowChoreographer.setPaused(true)
        clearFlags()
    }

    /**
     * At a test's end: disposes the compositions still on screen (a cursor's blink would ask for frames
     * forever) and clears those flags, which a frame still due then would leave set for the next test.
     */
    fun stop() {
        windows().flatMap(::composeRoots).forEach { ((it as View).parent as? AbstractComposeView)?.disposeComposition() }
        clearFlags()
    }

    private fun clearFlags() {
        val dispatcher = AndroidUiDispatcher.CurrentThread[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A few frames' time, for the screen to recompose after an action. */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> =
        if (view is ViewRootForTest) listOf(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) } }.orEmpty()

    /** Lays out what changed, as a test framework does: frames alone don't always bring a layout pass here. */
    private fun layout() = windows().flatMap(::composeRoots).forEach { it.measureAndLayoutForTest() }

    /** Merged nodes with their texts and content descriptions. */
    private fun nodes(): List<Pair<List<String>, SemanticsNode>> {
        layout()
        val found = mutableListOf<Pair<List<String>, SemanticsNode>>()
        fun walk(node: SemanticsNode) {
            found += (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()) to node
            node.children.forEach(::walk)
        }
        windows().flatMap(::composeRoots).forEach { walk(it.semanticsOwner.rootSemanticsNode) }
        return found
    }

    fun texts(): List<String> = nodes().flatMap { it.first }

    /** The texts of each element on the screen, one list an element. */
    fun elements(): List<List<String>> = nodes().map { it.first }

    /** Where the first element showing [text] is, in its window. */
    fun bounds(text: String) = nodes().first { text in it.first }.second.boundsInWindow

    private fun act(text: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>, last: Boolean = false) {
        until { nodes().any { text in it.first && action in it.second.config } }
        val found = nodes().filter { text in it.first && action in it.second.config }
        (if (last) found.last() else found.first()).second.config[action].action!!.invoke()
        frames()
    }

    /** Clicks the first element showing [text] (the last one, the newest window's, with [last]). */
    fun click(text: String, last: Boolean = false) = act(text, SemanticsActions.OnClick, last)

    /** A finger's tap on the first element showing [text] (the last one with [last]), once it lies wholly and still on the screen. */
    fun tap(text: String, last: Boolean = false) {
        var bounds = Rect.Zero
        until {
            val node = nodes().filter { text in it.first }.let { if (last) it.lastOrNull() else it.firstOrNull() }?.second
            val was = bounds
            node != null && node.boundsInWindow.also { bounds = it }.size == node.size.toSize() && bounds == was
        }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(time, time, action, bounds.center.x, bounds.center.y, 0).also { windows().last().dispatchTouchEvent(it) }.recycle()
        }
        frames()
    }

    fun longClick(text: String) = act(text, SemanticsActions.OnLongClick)

    /** Types [text] into the first text field. */
    fun type(text: String) {
        nodes().first { SemanticsActions.SetText in it.second.config }.second.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frames()
    }

    /** Clicks the last clickable element without a text (the chat's send button). */
    fun clickLastIcon() {
        nodes().last { it.first.isEmpty() && SemanticsActions.OnClick in it.second.config && SemanticsActions.SetText !in it.second.config }.second.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Runs the main looper until [condition] holds, up to ten seconds. */
    fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            layout()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out; on screen: ${nodes().map { it.first to it.second.boundsInRoot }}" }
            Thread.sleep(20)
        }
    }
}
