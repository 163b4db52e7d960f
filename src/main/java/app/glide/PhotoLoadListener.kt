package app.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import logging.LoggerFactory

/**
 * Logs a failed photo load with the server photo path it was for; Glide still shows its error or
 * placeholder drawable.
 */
class PhotoLoadListener(private val photoPath: String) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        log.warn(e) { "photo load failed: $photoPath" }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean = false

    companion object {
        private val log = LoggerFactory.getLogger(PhotoLoadListener::class.java)
    }
}
