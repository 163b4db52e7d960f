/*
 * Checks how SafeSwipeRefreshLayout handles a refresh state set before layout. An anonymous
 * subclass records every setRefreshing call in calls, so the tests see how often and with which
 * values the state was applied. laidOut builds the layout, sets refreshing before attaching when a
 * value is given, then attaches it and drains the looper.
 */
package com.rennedex.works.core.commonui.widget.layout

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SafeSwipeRefreshLayoutTest {
    /**
     * Shared by every laidOut call within one test, so it collects calls from all layouts that
     * test builds.
     */
    private val calls = mutableListOf<Boolean>()

    private fun laidOut(refreshing: Boolean?): SafeSwipeRefreshLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = object : SafeSwipeRefreshLayout(activity, null) {
            override fun setRefreshing(refreshing: Boolean) {
                calls += refreshing
                super.setRefreshing(refreshing)
            }
        }
        layout.addView(View(activity))
        // A null argument sets nothing, leaving the layout's default state.
        refreshing?.let { layout.isRefreshing = it }
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()
        return layout
    }

    @Test
    fun refreshAskedBeforeLayoutIsAppliedAgainOnceAfterIt() {
        val layout = laidOut(true)
        assertTrue(layout.isRefreshing)
        // The test's own true is followed by false and then true again, so the pending refresh is
        // reapplied once after layout.
        assertEquals(listOf(true, false, true), calls)

        layout.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // A later layout pass makes no further calls.
        assertEquals(3, calls.size)
    }

    @Test
    fun layoutWithoutAPendingRefreshChangesNothing() {
        assertFalse(laidOut(null).isRefreshing)
        assertFalse(laidOut(false).isRefreshing)
        // Across both layouts, only the explicit false was recorded: null set nothing, and neither
        // layout pass added a call.
        assertEquals(listOf(false), calls)
    }
}
