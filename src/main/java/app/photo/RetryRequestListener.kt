/*
 * Glide listener that turns a drawable load result into a viewer state plus retry index for
 * onRetryAction, and reports the loaded image's size through onSizeResolved. A 404 among the
 * failure's root causes asks for another try with Loading, and a 423 fails while keeping the
 * index. Any other failure resets to Failed with index 0.
 */
package app.photo

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException as HttpStatusException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class RetryRequestListener(
    val retryCount: Int,
    val onRetryAction: (PhotoViewerUiState, Int) -> Unit,
    val onSizeResolved: SizeStateSetter
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        if (e != null) {
            val throwableList = e.rootCauses

            throwableList.firstOrNull { it is HttpStatusException }?.let { t ->
                val retryIndex = retryCount

                when ((t as HttpStatusException).statusCode) {
                    // Not found: show loading and retry, at most three times
                    404 -> {
                        val nextRetryIndex = retryIndex + 1
                        // With retryCount 2 the next index is 3, so a retry is requested. With
                        // retryCount 3 it would be 4, so control falls through to the generic
                        // failure with index 0.
                        if (nextRetryIndex <= 3) {
                            onRetryAction.invoke(PhotoViewerUiState.Loading, nextRetryIndex)
                            // Returning true tells Glide the failure is handled, so the target's
                            // own failure handling is skipped.
                            return true
                        }
                    }

                    // Locked: fail right away, keeping the current retry index
                    423 -> {
                        onRetryAction.invoke(PhotoViewerUiState.Failed, retryIndex)
                        return true
                    }
                }
            }
        }

        onRetryAction.invoke(PhotoViewerUiState.Failed, 0)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        resource.apply {
            // Drawables with no intrinsic size report -1, so both values are clamped to at least
            // 1.
            val width = intrinsicWidth.toFloat().coerceAtLeast(1f)
            val height = intrinsicHeight.toFloat().coerceAtLeast(1f)
            onSizeResolved.invoke(width, height)
        }
        onRetryAction.invoke(PhotoViewerUiState.Ready, 0)
        return false
    }
}
