package app.photo

import android.content.Context
import android.widget.ImageView

class ImageViewFactory internal constructor(private val imageLoader: GlideImageLoader? = null) : Function1<Context, ImageView> {
    override fun invoke(ctx: Context): ImageView {
        return ImageView(ctx).apply {
            // FIT_CENTER keeps the whole image visible at its own aspect ratio.
            scaleType = ImageView.ScaleType.FIT_CENTER
            // With a loader, the image view starts with the fail thumbnail.
            imageLoader?.loadFailThumbnail()?.into(this)
        }
    }

    companion object {
        val FACTORY = ImageViewFactory()
    }
}
