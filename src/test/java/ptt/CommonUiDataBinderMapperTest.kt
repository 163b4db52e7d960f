/*
 * Exercises the generated data-binding mapper of the common UI module. It maps a layout tag to its
 * layout id and builds a LocalNotificationLayoutBinding from an inflated root.
 */
package ptt

import android.app.Application
import android.view.LayoutInflater
import com.rennedex.works.ptt.core.commonui.DataBinderMapperImpl
import com.rennedex.works.ptt.core.commonui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.notification.LocalNotificationLayoutBinding

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonUiDataBinderMapperTest {
    @Test
    fun theMapperBindsTheLocalNotificationLayoutByItsTagAndRefusesAnotherTag() {
        val mapper = DataBinderMapperImpl()
        val root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.local_notification_layout, null)
        // Tags take the form layout/name_0, and the mapper turns that tag into the layout's
        // resource id.
        assertEquals(R.layout.local_notification_layout, mapper.getLayoutId("layout/local_notification_layout_0"))
        assertTrue(mapper.getDataBinder(null, root, R.layout.local_notification_layout) is LocalNotificationLayoutBinding)
        // An unknown layout id gives null rather than an error.
        assertNull(mapper.getDataBinder(null, root, 0))
        // The mapper checks the root's tag against the requested layout. A tag for another layout
        // throws IllegalArgumentException, even when the layout id is right.
        root.tag = "layout/other_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, root, R.layout.local_notification_layout) }
    }
}
