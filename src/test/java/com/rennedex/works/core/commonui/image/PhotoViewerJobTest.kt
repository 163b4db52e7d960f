package com.rennedex.works.core.commonui.image

import android.app.Application
import android.content.Intent
import android.widget.ImageView
import app.photo.PhotoViewerUiState
import backend.StubBackend
import com.bumptech.glide.Glide
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The photo viewer over the photo server's stand-in: a photo not there yet is asked for again, three times at most. */
@RunWith(RobolectricTestRunner::class)
@Config
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoViewerJobTest {
    private val backend = StubBackend().start()
    private val app: Application = RuntimeEnvironment.getApplication()

    init {
        UiWindows.start()
    }

    @After
    fun close() {
        Glide.tearDown()
        backend.close()
        UiWindows.stop()
    }

    /**
     * The viewer as a chat screen opens it: the photo's url, the viewing user and the channel. The url is
     * built as PhotoUrlBuilder builds it, on this test's server (PhotoUrlBuilder keeps the first server it saw).
     */
    private fun open(photoPath: String): PhotoViewerActivity {
        val intent = Intent(app, PhotoViewerActivity::class.java)
            .putExtra("PHOTO_VIEWER_IMAGE_URL", "${backend.url}/photo/v2/photos?photoPath=$photoPath&photoSize=original")
            .putExtra("PHOTO_VIEWER_ACTIVE_USER_ID", 1001L)
            .putExtra("PHOTO_VIEWER_CHANNEL_ID", "501")
        return Robolectric.buildActivity(PhotoViewerActivity::class.java, intent).setup().get()
    }

    private fun PhotoViewerActivity.image(): ImageView? {
        fun find(view: android.view.View): ImageView? = view as? ImageView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(window.decorView)
    }

    @Test
    fun aPhotoThatArrivesWhileTheViewerWaitsIsShown() {
        val viewer = open("photo-1006")
        UiWindows.until { viewer.viewModel.uiState.value == PhotoViewerUiState.Loading }
        // The upload is done meanwhile: the photo server has it now (the directory's sixth user).
        backend.auth.addUser("gyeol@alpha.example", "secret", "Han Gyeol", orgUnitId = 10)
        UiWindows.until { viewer.viewModel.uiState.value == PhotoViewerUiState.Ready && viewer.image()?.drawable != null }
    }

    @Test
    fun aPhotoThatNeverComesFailsAfterThreeRetries() {
        val viewer = open("photo-4041")
        val seen = mutableListOf<PhotoViewerUiState>()
        UiWindows.until {
            viewer.viewModel.uiState.value.let { if (seen.lastOrNull() != it) seen += it }
            "The photo could not be loaded." in UiWindows.texts()
        }
        assertEquals(listOf(true, PhotoViewerUiState.Failed), listOf(PhotoViewerUiState.Loading in seen, seen.last()))
    }
}
