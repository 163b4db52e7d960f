package app.photo

import android.content.Context
import android.widget.ImageView

class ImageViewFactory : Function1<Context, ImageView> {
    override fun invoke(ctx: Context): ImageView {
        return ImageView(ctx).apply {
            // FIT_CENTER keeps the whole image visible at its own aspect ratio.
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    companion object {
        val FACTORY = ImageViewFactory()
    }
}
