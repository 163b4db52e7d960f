/*
 * Shows a single photo full screen. onCreate reads the image URL, the acting user's ID and the
 * channel ID from the launching intent, passes them to the view model, and then renders the
 * Compose viewer inside the app theme. The screen's trailing callback ends the activity.
 */
package com.rennedex.works.core.commonui.image

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import photo.BaseActivity
import app.photo.PhotoViewerScreen
import app.photo.PhotoViewerViewModel
import theme.AppTheme as WorksTheme

class PhotoViewerActivity : BaseActivity() {

    companion object {
        private const val PHOTO_VIEWER_IMAGE_URL = "PHOTO_VIEWER_IMAGE_URL"

        /** Extra: 액션을 수행하는 자신의 ID */
        private const val PHOTO_VIEWER_ACTIVE_USER_ID = "PHOTO_VIEWER_ACTIVE_USER_ID"

        /** Extra: 채널 ID */
        private const val PHOTO_VIEWER_CHANNEL_ID = "PHOTO_VIEWER_CHANNEL_ID"
    }

    val viewModel by viewModels<PhotoViewerViewModel>()

    /**
     * The cast requires the component to be a photo.PhotoInjector; any other type throws
     * ClassCastException.
     */
    override fun inject(component: Any) = (component as photo.PhotoInjector).injectPhotoViewerActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getStringExtra yields null when the extra is absent, so the URL and the channel ID may
        // both reach load as null.
        val initialImageUrl = intent.getStringExtra(PHOTO_VIEWER_IMAGE_URL)
        // When no user ID extra was supplied, the view model receives -1L.
        val activeUserId = intent.getLongExtra(PHOTO_VIEWER_ACTIVE_USER_ID, -1L)
        val channelId = intent.getStringExtra(PHOTO_VIEWER_CHANNEL_ID)

        viewModel.load(activeUserId, initialImageUrl, channelId)

        setContent {
            WorksTheme() {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.surface
                ) {
                    PhotoViewerScreen(
                        viewModel = viewModel,
                    ) {
                        // PhotoViewerScreen calls this trailing lambda to close the viewer.
                        finish()
                    }
                }
            }
        }
    }

}
