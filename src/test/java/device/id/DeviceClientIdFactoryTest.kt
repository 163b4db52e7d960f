/*
 * Checks that DeviceClientIdFactory builds a repeatable client id from the device's Android ID and
 * its inputs, and that ViewHapticTarget makes its view perform a haptic. The id test sets the
 * Android ID through Robolectric's settings provider.
 */
package device.id

import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import vibration.ViewHapticTarget
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceClientIdFactoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theClientIdIsTheAndroidIdWithAUuidOfHostAndTime() {
        // Robolectric's secure settings can be written, so the Android ID is fixed for this test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val id = DeviceClientIdFactory.createClientId(app, 5, "mqtt.example")
        // The id is "AOS_", the Android ID, "-", then a name-based UUID of the host, "#" and the
        // number; for 5 and "mqtt.example" the UUID is taken from "mqtt.example#5".
        assertEquals("AOS_a1b2c3-" + UUID.nameUUIDFromBytes("mqtt.example#5".toByteArray()), id)
        assertEquals(id, DeviceClientIdFactory.createClientId(app, 5, "mqtt.example"))
        // The same inputs give the same id, and changing the number changes it.
        assertNotEquals(id, DeviceClientIdFactory.createClientId(app, 6, "mqtt.example"))
    }

    @Test
    fun aViewGivesTheHapticFeedback() {
        val view = View(app)
        ViewHapticTarget(view).performHaptic()
        // Robolectric records the last haptic constant a view performed.
        assertEquals(HapticFeedbackConstants.TEXT_HANDLE_MOVE, shadowOf(view).lastHapticFeedbackPerformed())
    }
}
