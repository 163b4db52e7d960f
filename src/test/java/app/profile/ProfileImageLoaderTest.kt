/*
 * Loads profile and photo-viewer images through Glide from a StubBackend photo server. Native
 * Robolectric graphics give the bitmaps real pixels to check. Each load is submitted, then awaited
 * by a helper that waits on the main thread until the future is done. Glide is torn down and the
 * backend closed after each test, so no state carries over.
 */
package app.profile

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.mutableFloatStateOf
import app.contacts.awaitMain
import app.photo.PhotoViewerUiState
import app.photo.RetryRequestListener
import app.photo.SizeStateSetter
import app.net.GlideRequests
import backend.StubBackend
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.rennedex.works.core.commonui.profile.ProfileType
import java.util.concurrent.ExecutionException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileImageLoaderTest {
    private val backend = StubBackend().start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        Glide.tearDown()
        backend.close()
    }

    /**
     * Waits through awaitMain until isDone, then get() returns the result or throws
     * ExecutionException for a failed load.
     */
    private fun <T> FutureTarget<T>.await(): T {
        awaitMain { isDone }
        return get()
    }

    /**
     * Reads the centre pixel; any drawable other than a BitmapDrawable fails the cast.
     */
    private fun Drawable.centre() = (this as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

    /** The colour the photo stand-in gives a user. */
    private fun photoColour(userId: Long) = ((userId * 2654435761L).toInt() and 0xFFFFFF) or 0xFF000000.toInt()

    @Test
    fun profilePhotoComesFromThePhotoServerAndInitialsStandInWithoutOne() {
        val loader = ProfileImageLoader(context)
        val photo = loader.loadProfile("1001", "photo-1001", "Kim Minji", true).submit().await()
        // The photo for 1001 comes back 210 pixels wide, with that id's computed colour at its
        // centre.
        assertEquals(photoColour(1001) to 210, photo.centre() to photo.intrinsicWidth)

        // Without a photo the contact's initial is drawn on its colour (1000 / 131 % 5 = 2: the third).
        val initial = loader.loadContactImage(ProfileType.DOMAIN_CONTACT, "1000", "minji", false).submit().await()
        assertEquals(0xFFC2571A.toInt(), (initial as BitmapDrawable).bitmap.getPixel(2, 2))

        // A photo the server does not have fails the load.
        assertThrows(ExecutionException::class.java) { loader.loadProfile("4040", "photo-4040", "Nobody", true).submit().await() }
    }

    @Test
    fun photoViewerRetriesAMissingPhotoAndReportsTheSizeOfAFoundOne() {
        val states = mutableListOf<Pair<PhotoViewerUiState, Int>>()
        val width = mutableFloatStateOf(0f)
        val height = mutableFloatStateOf(0f)
        val requests = Glide.with(context) as GlideRequests
        // Builds the photo URL from a path and attaches a RetryRequestListener with the given
        // retry number, a state recorder and a SizeStateSetter, then submits the load.
        fun load(path: String, retry: Int) = requests.load(PhotoUrlBuilder.buildPhotoUrl(path, false))
            .withListener(RetryRequestListener(retry, { state, index -> states += state to index }, SizeStateSetter(width, height)))
            .submit()

        // runCatching swallows the failed load's exception; only the recorded states are checked.
        runCatching { load("photo-4040", 1).await() }
        // A failure at retry 1 is reported as Loading paired with 2.
        assertEquals(listOf(PhotoViewerUiState.Loading to 2), states)

        states.clear()
        runCatching { load("photo-4040", 3).await() }
        // The same failure at retry 3 is reported as Failed paired with 0 instead.
        assertEquals(listOf(PhotoViewerUiState.Failed to 0), states)

        states.clear()
        load("photo-1002", 2).await()
        assertEquals(listOf(PhotoViewerUiState.Ready to 0), states)
        // SizeStateSetter writes the found photo's 640 by 640 size into the two float states.
        assertEquals(640f to 640f, width.floatValue to height.floatValue)
    }
}
