package app.photo

import android.content.Context
import android.widget.ImageView

internal class ImageViewFactory(private val imageLoader: GlideImageLoader) : (Context) -> ImageView {
    override fun invoke(context: Context): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The image view starts with the fail thumbnail; FIT_CENTER keeps its aspect ratio
            // inside the view.
            imageLoader.loadFailThumbnail().into(this)
        }
    }
}
