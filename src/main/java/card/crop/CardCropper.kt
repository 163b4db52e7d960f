/*
 * Maps the on-screen crop frame onto camera preview pixel coordinates for the card detector. setup
 * must supply the camera view and crop image view first; until then getCropMetadata returns null.
 * The mapping swaps preview dimensions for sideways rotations, finds the preview area that fits
 * the view, scales the frame's fractional edges into it and clamps them. A CardResult is stored
 * separately through setResult and read back by getResult.
 */
package card.crop

import android.graphics.Rect
import android.graphics.RectF
import android.widget.FrameLayout
import android.widget.ImageView
import com.pelvenia.ai.carddetector.CardDetector
import com.pelvenia.ai.carddetector.CardResult
import com.pelvenia.ai.common.VisionImageCropMetadata
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.size.Size

class CardCropper {
    /**
     * Public JVM field, replaced with the detector singleton again whenever setup runs.
     */
    @JvmField
    var cardDetector: CardDetector = CardDetector.getInstance()

    private var result: CardResult? = null
    private var cameraView: CameraView? = null
    private var cropImage: ImageView? = null

    fun getResult(): CardResult? {
        return this.result
    }

    fun getCropMetadata(rotation: Int, previewSize: Size): VisionImageCropMetadata? {
        return cropImage?.let { imageView ->
            cameraView?.let { objectPreviewView ->
                val degrees = rotation % 180

                // rotation % 180 is 90 for both 90 and 270, so in those cases width and height are
                // swapped to match the view's orientation.
                val rotatedPreviewSize = if (degrees == 90) {
                    Size(previewSize.height, previewSize.width)
                } else {
                    Size(previewSize.width, previewSize.height)
                }

                val cropImageViewRatio = RectF(
                    (imageView.left - objectPreviewView.left).toFloat() / objectPreviewView.width,
                    (imageView.top - objectPreviewView.top).toFloat() / objectPreviewView.height,
                    imageView.right.toFloat() / objectPreviewView.width,
                    imageView.bottom.toFloat() / objectPreviewView.height
                )

                // Each ratio is the scale that fits the preview to the view along one axis; the
                // axis with the larger ratio sets the scale, and the other axis is cut down to
                // what fits.
                var screenRatio = objectPreviewView.width.toFloat() / rotatedPreviewSize.width
                var cameraRatio = objectPreviewView.height.toFloat() / rotatedPreviewSize.height

                var previewWidth = rotatedPreviewSize.width
                var previewHeight = rotatedPreviewSize.height

                // Example: a 1080x1920 view and a 1080x1440 rotated preview give ratios 1 and
                // 1.333, so previewWidth becomes 1080 / 1.333 = 810, diffWidth 135 and
                // realResolutionRect (135, 0, 945, 1440).
                if (screenRatio > cameraRatio) {
                    previewHeight =
                        (previewHeight * (objectPreviewView.height / (screenRatio * previewHeight))).toInt()
                } else if (screenRatio < cameraRatio) {
                    previewWidth =
                        (previewWidth * (objectPreviewView.width / (cameraRatio * previewWidth))).toInt()
                }

                val diffWidth = (rotatedPreviewSize.width - previewWidth) / 2
                val diffHeight = (rotatedPreviewSize.height - previewHeight) / 2
                val realResolutionRect =
                    Rect(diffWidth, diffHeight, previewWidth + diffWidth, previewHeight + diffHeight)

                // Fractions are mapped into realResolutionRect; left and top are floored at 0, and
                // right and bottom are capped at the rect's far edges.
                val left = maxOf(0f, realResolutionRect.left + cropImageViewRatio.left * realResolutionRect.width()).toInt()
                val top = maxOf(0f, realResolutionRect.top + cropImageViewRatio.top * realResolutionRect.height()).toInt()
                val right = minOf(realResolutionRect.right.toFloat(), realResolutionRect.left + cropImageViewRatio.right * realResolutionRect.width()).toInt()
                val bottom = minOf(realResolutionRect.bottom.toFloat(), realResolutionRect.top + cropImageViewRatio.bottom * realResolutionRect.height()).toInt()

                // Every edge is clamped again to be non-negative before the rect is wrapped in
                // crop metadata.
                VisionImageCropMetadata.from(
                    Rect(
                        left,
                        top,
                        right,
                        bottom
                    ).let { cropRect ->
                        Rect(
                            maxOf(0, cropRect.left),
                            maxOf(0, cropRect.top),
                            maxOf(0, cropRect.right),
                            maxOf(0, cropRect.bottom)
                        )
                    }
                )
            }
        }

    }

    fun setup(cardSurfaceLayoutView: FrameLayout, cameraView: CameraView, cropImage: ImageView) {
        cardDetector = CardDetector.getInstance()
        this.cameraView = cameraView
        this.cropImage = cropImage
    }

    companion object

    fun setResult(result: CardResult) {
        this.result = result
    }
}
