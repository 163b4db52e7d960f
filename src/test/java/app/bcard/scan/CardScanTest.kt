/*
 * Drives BcardCaptureScreen on a plain activity holding the capture layout, with a
 * CardOcrProcessor over a CardCropper and a save callback that records each bitmap before saving
 * it through BusinessCardViewModel. picture draws frames at the camera view's size, and
 * CameraFeed.deliver pushes them through. In auto mode a frame with a white card inside the guide
 * is cut to the card and saved once. In manual mode nothing is taken until the button is pressed,
 * and then the guide area of one frame. The remaining tests cover the scan tabs, the flash menu
 * and the cropper's mapping of view rects to preview pixels.
 */
package app.bcard.scan

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import app.businesscard.BusinessCardPreference
import app.businesscard.BusinessCardViewModel
import app.ocr.network.BusinessCardApi
import app.ocr.network.BusinessCardApiClient
import app.ui.binding4.BcardCaptureBinding
import card.crop.CardCropper
import com.belmevik.ocr.model.BusinessCardFace
import com.otaliastudios.cameraview.CameraFeed
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.size.Size
import com.pelvenia.ai.common.VisionImageCropMetadata
import com.rennedex.works.ptt.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardScanTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var binding: BcardCaptureBinding
    private lateinit var viewModel: BusinessCardViewModel
    private lateinit var screen: BcardCaptureScreen
    /**
     * Every bitmap the screen hands to the save callback, in order; the tests count these to see
     * how many captures happened.
     */
    private val captured = mutableListOf<Bitmap?>()

    /** The capture screen joined as CaptureFragment joins it. */
    @Before
    fun openCaptureScreen() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_BCard)
        activity = controller.setup().get()
        binding = BcardCaptureBinding.inflate(activity.layoutInflater, null, false)
        activity.setContentView(binding.root)
        // Idles the main looper so the views are laid out; picture and cardInsideGuide read their
        // sizes.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel = BusinessCardViewModel(BusinessCardPreference(activity), BusinessCardApiClient(BusinessCardApi.create()))
        // These lambdas stand where CaptureFragment's would: the first records the bitmap and then
        // saves it, the second passes auto-capture changes to the view model.
        screen = BcardCaptureScreen(binding, CardOcrProcessor(activity, CardCropper()), { context, bitmap ->
            captured += bitmap
            viewModel.saveCapturedImage(context, bitmap)
        }, { viewModel.setAutoCapture(it) })
        screen.startCamera(activity)
        screen.setupProcessor()
        screen.bindClickListeners()
    }

    /** A camera picture of the view's size: dark, with a white card holding a few lines inside the guide frame. */
    private fun picture(card: Rect?): Bitmap {
        val camera = binding.bcardCaptureCameraView
        // Masking with 1.inv() clears the lowest bit, rounding each side down to an even size; for
        // example a width of 1081 becomes 1080.
        val bitmap = Bitmap.createBitmap(camera.width and 1.inv(), camera.height and 1.inv(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The dark background leaves the white rectangle as the only card-like shape.
        canvas.drawColor(Color.rgb(32, 32, 32))
        if (card != null) {
            canvas.drawRect(card, Paint().apply { color = Color.WHITE })
            val ink = Paint().apply { color = Color.BLACK; textSize = 18f }
            // Two lines of black text at 18 px, 20 px in from the card's left and 40 and 80 px
            // down, give the card some content.
            canvas.drawText("Jane Doe", card.left + 20f, card.top + 40f, ink)
            canvas.drawText("jane@acme.example", card.left + 20f, card.top + 80f, ink)
        }
        return bitmap
    }

    private fun cardInsideGuide(): Rect {
        val guide = binding.bcardCaptureCropImage
        // A 15 px inset on every side keeps the card wholly inside the guide; a guide at (0, 0,
        // 1080, 900) gives (15, 15, 1065, 885).
        return Rect(guide.left + 15, guide.top + 15, guide.right - 15, guide.bottom - 15)
    }

    @Test
    fun autoScanCutsTheCardOutOfTheCameraFrameAndSavesIt() {
        val card = cardInsideGuide()
        screen.setAutoDetect(true)

        // A frame with no card saves nothing.
        CameraFeed.deliver(binding.bcardCaptureCameraView, picture(null))
        assertEquals(0, captured.size)

        CameraFeed.deliver(binding.bcardCaptureCameraView, picture(card))
        assertEquals(1, captured.size)
        // Auto mode crops to the detected card, so the saved bitmap has the drawn card's size.
        assertEquals(card.width(), captured[0]!!.width)
        assertEquals(card.height(), captured[0]!!.height)
        // The view model keeps the saved front face as a file path, and that file must hold data.
        assertTrue(File(viewModel.images.getValue(BusinessCardFace.FRONT)).length() > 0)
    }

    @Test
    fun autoScanSavesAFoundCardOnceThoughLaterFramesStillShowIt() {
        screen.setAutoDetect(true)

        CameraFeed.deliver(binding.bcardCaptureCameraView, picture(cardInsideGuide()))
        // The second frame still shows the card, but only one capture is recorded.
        CameraFeed.deliver(binding.bcardCaptureCameraView, picture(cardInsideGuide()))
        assertEquals(1, captured.size)
    }

    @Test
    fun manualScanTakesTheGuideAreaOfOneFrameOnlyAfterTheButton() {
        screen.setAutoDetect(false)
        // In manual mode, frames that arrive before the button is pressed are ignored.
        CameraFeed.deliver(binding.bcardCaptureCameraView, picture(cardInsideGuide()))
        assertEquals(0, captured.size)

        binding.bcardCaptureManualButton.performClick()
        CameraFeed.deliver(binding.bcardCaptureCameraView, picture(cardInsideGuide()))
        // Two frames after the click still give a single capture.
        CameraFeed.deliver(binding.bcardCaptureCameraView, picture(cardInsideGuide()))
        val guide = binding.bcardCaptureCropImage
        assertEquals(1, captured.size)
        // Manual capture cuts the guide area rather than the card, so the size equals the guide
        // view's.
        assertEquals(guide.width, captured[0]!!.width)
        assertEquals(guide.height, captured[0]!!.height)
    }

    @Test
    fun scanTabsFollowTheModeAndHideInMultiWindow() {
        binding.bcardCaptureManualScan.performClick()
        // Tapping the manual tab stores false under auto_capture in the activity's preferences;
        // reading with a default of true shows the write happened.
        assertEquals(false, activity.getPreferences(0).getBoolean("auto_capture", true))

        // Calling updateScanTabs directly: manual mode shows the button and gives the manual tab
        // the primary text color, auto mode hides the button but keeps its space, and hideBoth
        // removes both the button and the guide text.
        screen.updateScanTabs(auto = false, hideBoth = false)
        assertEquals(View.VISIBLE, binding.bcardCaptureManualButton.visibility)
        assertEquals(activity.getColor(R.color.textColorPrimary), binding.bcardCaptureManualScan.currentTextColor)
        screen.updateScanTabs(auto = true, hideBoth = false)
        assertEquals(View.INVISIBLE, binding.bcardCaptureManualButton.visibility)
        screen.updateScanTabs(auto = false, hideBoth = true)
        assertEquals(View.GONE, binding.bcardCaptureManualButton.visibility)
        assertEquals(View.GONE, binding.bcardCaptureGuide.visibility)
        assertEquals(activity.getString(R.string.bcard_scan_guide), binding.bcardCaptureGuide.text.toString())
    }

    @Test
    fun flashMenuTogglesTheTorch() {
        val camera = binding.bcardCaptureCameraView
        val menu = MenuBuilder(activity)
        CameraFlashMenuProvider().apply { setCameraView(camera) }.onCreateMenu(menu, activity.menuInflater)
        val icon = menu.findItem(R.id.menu_camera_flash).actionView!!.findViewById<ImageView>(R.id.flash_button_image)

        icon.performClick()
        assertEquals(Flash.TORCH, camera.flash)
        // createdFromResId shows which drawable the icon was set from after the toggle.
        assertEquals(R.drawable.ic_flash_on_white_24px, shadowOf(icon.drawable).createdFromResId)
        icon.performClick()
        assertEquals(Flash.OFF, camera.flash)
    }

    @Test
    fun cropOfAWiderViewCutsTheOverflowEvenly() {
        // 1080x1800 view over a 720x1280 preview: scales 1.5 and 1.40625, visible rect (0, 40, 720, 1240).
        binding.bcardCaptureCameraView.layout(0, 0, 1080, 1800)
        // The guide covers the view's top 900 rows. At scale 1.5 that is 720 by 600 preview
        // pixels, shifted down by the 40-pixel top cut, which gives (0, 40, 720, 640).
        binding.bcardCaptureCropImage.layout(0, 0, 1080, 900)
        val cropper = CardCropper().apply { setup(binding.getRootLayout(), binding.bcardCaptureCameraView, binding.bcardCaptureCropImage) }

        val upright = cropper.getCropMetadata(0, Size(720, 1280)) as VisionImageCropMetadata.RectCrop
        assertEquals(Rect(0, 40, 720, 640), upright.rect)
        // A 1280x720 frame at rotation 90 maps to the same rect, so the cropper accounts for the
        // rotation before mapping.
        val turned = cropper.getCropMetadata(90, Size(1280, 720)) as VisionImageCropMetadata.RectCrop
        assertEquals(Rect(0, 40, 720, 640), turned.rect)
    }
}
