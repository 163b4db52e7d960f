/*
 * Runs BusinessCardActivity end to end under Robolectric with native graphics and a fixed screen
 * size, so views are laid out and bitmaps are really drawn. The test waits for the capture
 * fragment's layout, then draws a card picture sized to the camera view and placed by the guide
 * frame. It hands that picture to the camera as a frame. It then waits for the preview, presses
 * save and reads the OcrResponse from the activity's result, expecting the drawn words in it.
 */
package com.belmevik.ocr.integration

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.businesscard.capture.CaptureFragment
import app.ocr.model.OcrResponse
import backend.StubBackend
import com.belmevik.ocr.model.BusinessCardPurpose
import com.otaliastudios.cameraview.CameraFeed
import com.otaliastudios.cameraview.CameraView
import com.rennedex.works.ptt.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import preview.BusinessCardPreviewFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessCardActivityTest {
    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = StubBackend().start()
    }

    @After
    fun stop() = backend.close()

    /**
     * Each turn advances the main looper by 20 ms so posted UI work runs. The final assert fails
     * the test if the condition still fails after sixty seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun aCardScannedByTheCameraIsPreviewedAndSavedAsTheOcrResult() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, BusinessCardActivity::class.java)
            .putExtra(BusinessCardActivity.EXTRA_KEY_PURPOSE, BusinessCardPurpose.DOMAIN_CREATION)
        val activity = Robolectric.buildActivity(BusinessCardActivity::class.java, intent).setup().get()
        // A height above 0 means the capture fragment's view has been laid out, so the camera and
        // guide sizes read next are real.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(CaptureFragment.TAG)?.view?.height ?: 0 > 0 }
        val capture = activity.supportFragmentManager.findFragmentByTag(CaptureFragment.TAG) as CaptureFragment
        capture.captureViewContainer.setAutoDetect(true)

        // The camera sees a white card with large text inside the guide frame
        val camera = capture.requireView().findViewById<CameraView>(R.id.bcard_capture_camera_view)
        val guide = capture.requireView().findViewById<View>(R.id.bcard_capture_crop_image)
        // Clearing the lowest bit rounds width and height down to even numbers, e.g. 1081 becomes
        // 1080.
        val picture = Bitmap.createBitmap(camera.width and 1.inv(), camera.height and 1.inv(), Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.rgb(32, 32, 32))
            // The white card is inset 10 px from each guide edge on a dark background, and both
            // text lines sit inside it.
            drawRect(guide.left + 10f, guide.top + 10f, guide.right - 10f, guide.bottom - 10f, Paint().apply { color = Color.WHITE })
            val ink = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
            drawText("Jane Doe", guide.left + 40f, guide.top + 110f, ink)
            drawText("ACME Inc", guide.left + 40f, guide.top + 200f, ink)
        }
        CameraFeed.deliver(camera, picture)
        waitUntil { activity.supportFragmentManager.findFragmentByTag(BusinessCardPreviewFragment.getFragmentTag())?.view != null }

        // Saving is expected to finish the activity with RESULT_OK and the OCR result as a
        // serializable extra.
        activity.findViewById<TextView>(R.id.tv_save).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val response = shadowOf(activity).resultIntent.getSerializableExtra(BusinessCardActivity.RESULT_KEY_OCR_RESPONSE) as OcrResponse
        // Serialising the response to JSON lets one text search find the drawn words in any of its
        // fields.
        val read = com.google.gson.Gson().toJson(response)
        assertTrue(read, "Jane" in read && "ACME" in read)
    }
}
