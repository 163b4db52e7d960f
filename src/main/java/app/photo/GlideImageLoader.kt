/*
 * Wraps a Context to hand out a lazily created Glide request manager and a request that loads a
 * fixed fallback drawable for failed thumbnails.
 */
package app.photo

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.net.GlideRequests
import app.net.GlideRequestBuilder
import com.bumptech.glide.Glide

internal class GlideImageLoader(context: Context) {
    companion object {
        private const val SERVICE_ID = "works"
    }

    private var context: Context = context
    /**
     * Built on first use, so Glide.with runs only when getGlideRequests or loadFailThumbnail is
     * first called.
     */
    private val glideRequests: GlideRequests by lazy { Glide.with(getContext()) as GlideRequests }

    /**
     * Resolved once when the loader is constructed.
     */
    private val failThumbnailDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cmn_newsfeed_no_image_circle)

    fun getContext() = context

    @JvmName("requests")
    fun getGlideRequests() = glideRequests

    fun loadFailThumbnail(): GlideRequestBuilder<Drawable> {
        return getGlideRequests().asDrawable().load(failThumbnailDrawable)
    }
}
