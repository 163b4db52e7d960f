/*
 * Runs business-card scanning through BusinessCardViewModel against the stub backend. A bitmap
 * with printed lines is saved as the capture screen saves it, then parsed by the server, and the
 * view model's response or error is inspected. Native graphics mode makes the drawn text real
 * pixels in the saved image. A third test writes an OcrResponse into an Intent, sends it through a
 * Parcel and reads it back.
 */
package app.businesscard

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.os.Parcel
import androidx.appcompat.app.AppCompatActivity
import app.ocr.model.OCRError
import app.ocr.model.OcrResponse
import app.ocr.network.BusinessCardApi
import app.ocr.network.BusinessCardApiClient
import backend.BusinessCardRoutes
import backend.StubBackend
import com.belmevik.ocr.model.BusinessCardPurpose
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rennedex.works.ptt.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class BusinessCardOcrTest {
    /**
     * Assigned in setUp. The backend is started there before the API client is built.
     */
    private lateinit var backend: StubBackend
    private lateinit var activity: AppCompatActivity
    private lateinit var viewModel: BusinessCardViewModel

    @Before
    fun setUp() {
        backend = StubBackend().start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the not-yet-created activity so that it is in force when setup()
        // runs its lifecycle.
        controller.get().setTheme(R.style.Theme_BCard)
        activity = controller.setup().get()
        viewModel = BusinessCardViewModel(BusinessCardPreference(activity), BusinessCardApiClient(BusinessCardApi.create()))
    }

    @After
    fun tearDown() = backend.close()

    /** A white card with one line of black text for each entry. */
    private fun card(vararg lines: String): Bitmap {
        // The height is a 120 px margin plus 70 px per line. Five lines give a 1000 by 470 bitmap,
        // and no lines give 1000 by 120.
        val bitmap = Bitmap.createBitmap(1000, 120 + 70 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val ink = Paint().apply { color = Color.BLACK; textSize = 44f; isAntiAlias = true }
        // Baselines fall at 100, 170, 240 and so on, 70 px apart, in step with the height above.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 100f + 70 * i, ink) }
        return bitmap
    }

    /** Saves the card as the capture screen does and sends it as the preview's save menu does. */
    private fun scanAndParse(card: Bitmap) {
        viewModel.saveCapturedImage(activity, card)
        viewModel.parseBusinessCard()
        // Polls for up to 60 seconds and stops as soon as either response or error is set. On a
        // timeout both stay null, so callers check both.
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.response.value == null && viewModel.error.value == null && System.currentTimeMillis() < deadline) {
            // Idling the main looper delivers values posted from the request's thread.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theServerReadsNameOrganisationAndContactsOffTheCard() {
        // The purpose travels with the parse request. The backend records it as the reason, which
        // the last assertion reads.
        viewModel.purpose = BusinessCardPurpose.SHARED_CONTACT
        scanAndParse(card("Jane Doe", "Acme Corporation", "Sales Manager", "Tel 02 555 1234", "jane.doe@acme.example"))

        assertNull(viewModel.error.value)
        val json = Gson().toJsonTree(viewModel.response.value).asJsonObject
        val name = json.getAsJsonObject("name")
        assertEquals("Jane", name["firstName"].asString)
        assertEquals("Doe", name["lastName"].asString)
        val organization = json.getAsJsonArray("organizations")[0].asJsonObject
        assertEquals("Acme Corporation", organization["content"].asString)
        assertEquals("Sales Manager", organization["title"].asString)
        // content() reads the first entry's content field. The expected number has no "Tel "
        // before it, although the card prints one.
        assertEquals("02 555 1234", content(json, "telephones"))
        assertEquals("jane.doe@acme.example", content(json, "emails"))
        assertEquals("SHARED_CONTACT", backend.service<BusinessCardRoutes>().parsed.single().reason)
    }

    private fun content(json: JsonObject, list: String) = json.getAsJsonArray(list)[0].asJsonObject["content"].asString

    @Test
    fun aCardWithoutTextComesBackAsAnOcrError() {
        // No lines, so a blank white 1000 by 120 card.
        scanAndParse(card())

        assertNull(viewModel.response.value)
        val error = viewModel.error.value as OCRError
        // The 422 status reaches the view model as an OCRError, and the backend records no parsed
        // card.
        assertEquals(422, error.code)
        assertEquals(0, backend.service<BusinessCardRoutes>().parsed.size)
    }

    @Test
    fun theResultReachesTheJoinFlowWholeInTheActivityResult() {
        val response = Gson().fromJson(
            "{name:{firstName:'Jane',lastName:'Doe'},organizations:[{content:'Acme'}],emails:[{content:'jane@acme.example'}]}",
            OcrResponse::class.java,
        )
        val parcel = Parcel.obtain()
        Intent().putExtra("ocr_response", response).writeToParcel(parcel, 0)
        // Rewinding to 0 lets createFromParcel read from the start. Equality then shows the
        // serializable extra came back whole.
        parcel.setDataPosition(0)

        assertEquals(response, Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("ocr_response"))
    }
}
