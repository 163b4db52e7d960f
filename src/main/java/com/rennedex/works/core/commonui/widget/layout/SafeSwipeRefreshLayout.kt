/*
 * Swipe-to-refresh layout that sets its spinner colours, records each requested refreshing state
 * in pendingRefreshing, and registers a global layout listener that is given this view.
 */
package com.rennedex.works.core.commonui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rennedex.works.core.commonui.R
import logging.LoggerFactory
import swiperefresh.RefreshAfterLayoutListener

open class SafeSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    companion object {
        private val log = LoggerFactory.getLogger("Common Core UI")
    }

    /**
     * The last refreshing state asked for; RefreshAfterLayoutListener applies it again after the
     * first layout, since a spinner asked for before that is not drawn.
     */
    @JvmField
    var pendingRefreshing: Boolean = false

    init {
        setColorSchemeResources(R.color.mw_color_600)
        setProgressBackgroundColorSchemeResource(R.color.mw_color_50)

        // Registered once per instance from init; this class never removes it.
        viewTreeObserver.addOnGlobalLayoutListener(RefreshAfterLayoutListener(this))
    }

    override fun setRefreshing(refreshing: Boolean) {
        pendingRefreshing = refreshing
        super.setRefreshing(refreshing)
    }

    /**
     * An IllegalArgumentException thrown by the base touch handling is logged, and the event is
     * reported as consumed by returning true, so the exception does not propagate to callers.
     */
    final override fun onTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (exception: IllegalArgumentException) {
            log.w(exception) { "SafeSwipeRefreshLayout.onTouchEvent: Known exception is occurred." }
        }
        return true
    }
}
