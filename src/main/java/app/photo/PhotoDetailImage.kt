/*
 * Shows one image that can be zoomed and panned. Pinch gestures scale it between 1x and 5x, and
 * panning is limited to how far the scaled image overflows the screen; a double tap toggles
 * between 1x and 3x. An AndroidView hosts an ImageView and starts a single Glide load. content:
 * URIs load directly, and anything else is wrapped with request headers. The load listener
 * receives onUpdate and writes the loaded image's size into baseSizeX and baseSizeY, which the pan
 * limits then use. Scale and offsets are applied through graphicsLayer at draw time, so the layout
 * size never changes.
 */
package app.photo

import android.webkit.URLUtil
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

@Composable
fun PhotoDetailImage(
    imageUrl: String,
    callerNo: Long,
    channelId : String,
    onUpdate: (PhotoViewerUiState, Int) -> Unit,
) {
    // Only the update block uses this loader, to start the Glide request.
    val imageLoader = GlideImageLoader(LocalContext.current)
    val scale = remember { mutableStateOf(1f) }
    val isZoomed = remember { mutableStateOf(false) }
    val retryCount = remember { mutableStateOf(0) }
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }
    // Pan limits compare against the whole display in pixels, not against this Box's measured
    // size.
    val screenWidth = LocalContext.current.resources.displayMetrics.widthPixels.toFloat()
    val screenHeight  = LocalContext.current.resources.displayMetrics.heightPixels.toFloat()
    // Stays at 1 until SizeStateSetter writes the loaded size. Until then maxX is (scale * 1 -
    // screenWidth) clamped to 0, so panning stays locked at 0.
    val baseSizeX = remember { mutableStateOf(1f) }
    val baseSizeY = remember { mutableStateOf(1f) }
    // Guards the update block so that the Glide request starts only once.
    val isLoaded = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // centroid and rotation are ignored. Zoom applies about the layer's default center
                // origin, and the image is never rotated.
                detectTransformGestures { centroid, pan, zoom, rotation ->

                    // 줌 배율은 1~5배 사이로 제한
                    scale.value = (scale.value * zoom).coerceIn(1f, 5f)

                    if (scale.value > 1f) {

                        // 확대된 이미지가 화면 밖으로 벗어나지 않는 범위에서만 이동
                        val maxX = (scale.value * baseSizeX.value - screenWidth).coerceAtLeast(0f) / 2
                        val maxY = (scale.value * baseSizeY.value - screenHeight).coerceAtLeast(0f) / 2

                        // The pan is added first and then clamped, so dragging past an edge pins
                        // the image at that edge.
                        offsetX.value = (offsetX.value + pan.x).coerceIn(-maxX, maxX)
                        offsetY.value = (offsetY.value + pan.y).coerceIn(-maxY, maxY)

                    } else {

                        // Back at 1x the offsets reset, so pinching down recenters the image.
                        offsetX.value = 0f
                        offsetY.value = 0f

                    }

                    // Taken from the clamped scale, so pinching down to exactly 1 clears the flag
                    // that the double tap checks.
                    isZoomed.value = scale.value != 1f
                }
            }.pointerInput(Unit) {

                // A second pointerInput lets tap detection run alongside the transform detector.
                detectTapGestures(
                    onDoubleTap = {

                        if (isZoomed.value) {

                            // 줌 상태 >> 기본 1배율, 위치 초기화
                            scale.value = 1f
                            offsetX.value = 0f
                            offsetY.value = 0f

                        } else {

                            // 기본 1배율 상태 >> 3배 확대
                            scale.value = 3f

                        }

                        isZoomed.value = !isZoomed.value
                    }
                )
            },
        contentAlignment = Alignment.Center
    ) {

        // FACTORY has no loader, so the view starts without a fail thumbnail. The modifier reads
        // scale and offsets, so each gesture recomposes and re-runs update, and the isLoaded guard
        // turns that into a no-op.
        AndroidView(
            factory = ImageViewFactory.FACTORY,
            update = { imageView ->
                // 최초 한 번만 로드
                if(!isLoaded.value) {

                    // This snapshot of retryCount goes into the listener. A later change to
                    // retryCount starts no new load here, because isLoaded blocks it.
                    val currentRetry = retryCount.value

                    // The listener gets onUpdate for retries and a SizeStateSetter that writes the
                    // resolved width and height into baseSizeX and baseSizeY.
                    val listener = RetryRequestListener(
                        retryCount = currentRetry ,
                        onRetryAction = onUpdate,
                        onSizeResolved = SizeStateSetter(
                            widthState = baseSizeX,
                            heightState = baseSizeY
                        )
                    )

                    // Only content: URIs load as a plain string. Every other value, file paths
                    // included, becomes a GlideUrl carrying the headers.
                    val finalUrl: Any = if (URLUtil.isContentUrl(imageUrl)) {
                        // uri 이면 걍 바로 로드 glide..

                        imageUrl

                    } else {

                        // http 면 header를 가공해서 로드 glide

                        val headers = LazyHeaders.Builder()
                            .addHeader("X-serviceId", "works")
                            .addHeader("X-callerNo", callerNo.toString())

                        // An empty channelId sends no X-channelNo header at all, rather than an
                        // empty one.
                        if (channelId.isNotEmpty()) {
                            headers.addHeader("X-channelNo", channelId)
                        }

                        GlideUrl(imageUrl, headers.build())

                    }


                    // 이렇게 해서 가공된 url 값만 로드!!
                    imageLoader.getGlideRequests().asDrawable()
                        .load(finalUrl)
                        .listener(listener)
                        .into(imageView).run {


                            // Set as soon as the request starts, not when it finishes, so this
                            // block never restarts a failed load. The write re-runs update, which
                            // then skips.
                            isLoaded.value = true
                        }

                }
            },
            modifier = Modifier
                .graphicsLayer(
                    scaleX = scale.value,
                    scaleY = scale.value,
                    translationX = offsetX.value,
                    translationY = offsetY.value
                )
                .fillMaxWidth()
        )
    }

}
