/*
 * Checks both outcomes of a PermissionTask that requires CAMERA. The builder's target task runs
 * when the permission is held and its fail task when it is not, and each run appends its outcome
 * to ran in call order.
 */
package permission

import android.Manifest
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionTaskTest {
    private val context = RuntimeEnvironment.getApplication()
    private val ran = mutableListOf<String>()

    private fun task() = PermissionTask.builder(context)
        .setRequiredPermissions(listOf(Manifest.permission.CAMERA))
        .setTargetTask { ran += "granted" }
        .setFailTask { ran += "denied" }

    @Test
    fun aGrantedPermissionRunsTheTargetAndAMissingOneWithNoHostRunsTheFailTask() {
        // The task is given only the application context, with no activity to ask from. Before the
        // grant this run records denied, and after the Robolectric grant the second run records
        // granted.
        task().execute()
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        task().execute()
        assertEquals(listOf("denied", "granted"), ran)
    }
}
