/*
 * Turns camera frames into card bitmaps in one of two modes. In auto mode, an atomic flag lets
 * only one frame at a time go to angle detection. The listener from registerAngleListener checks
 * the angle and blur and delivers accepted bitmaps, then decides whether to re-arm the flag. In
 * manual mode, a frame is converted only after takeManual has been set, and its bitmap goes
 * straight to the caller's callback.
 */
package app.bcard.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.otaliastudios.cameraview.frame.Frame
import card.crop.CardAngleAdapter
import card.crop.CardCropper
import com.pelvenia.ai.common.VisionImage
import com.pelvenia.ai.common.VisionImageMetadata
import com.otaliastudios.cameraview.CameraView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wraps the card detection flow for camera frames, either in auto scan mode or
 * as a manually requested capture.
 */
class CardOcrProcessor(
    context: FragmentActivity,
    val cardDetector: CardCropper
) {

    val context: Context = context
    /**
     * True means the next auto-mode frame may be sent for detection. compareAndSet in detectFrame
     * claims it, and the angle listener decides when to give it back.
     */
    private var onDetecting = AtomicBoolean(true)
    val takeManual = AtomicBoolean(false)
    var autoDetect: Boolean = true

    /** Bind the detector to the UI elements that are rendered by the screen. */
    fun bindViews(
        rootLayout: FrameLayout,
        cameraView: CameraView,
        cropImageView: ImageView
    ) {
        cardDetector.setup(rootLayout, cameraView, cropImageView)
    }

    /**
     * Process a camera frame. In auto mode the frame goes to angle detection; in manual
     * mode, once a capture was requested, its bitmap is handed to [onResult].
     *
     * @param frame coming from the camera
     * @param onResult callback invoked with the captured bitmap
     */
    fun detectFrame(frame: Frame, onResult: (Context, Bitmap) -> Unit) {
        if (autoDetect) {
            // Frames that arrive while a detection is still pending are dropped here without being
            // converted.
            if (onDetecting.compareAndSet(true, false)) {
                val image = VisionImage.fromByteArray(
                    frame.getData() as ByteArray,
                    VisionImageMetadata.Builder()
                        .setRotation(
                            when (frame.rotation) {
                                // Rotation in degrees becomes quarter turns: 270 gives 3, and 0 or
                                // any value not listed gives 0.
                                90 -> 1
                                180 -> 2
                                270 -> 3
                                else -> 0
                            }
                        )
                        .setWidth(frame.size.width)
                        .setHeight(frame.size.height)
                        .setFormat(ImageFormat.NV21)
                        .build()
                ).apply {
                    cardDetector.getCropMetadata(frame.rotation, frame.size)?.let { withCropMetadata(it) }
                }
                // Nothing comes back from this call. In auto mode, onResult is called only from
                // the listener set in registerAngleListener.
                cardDetector.cardDetector.detectCardAngle(image)
            }
        } else if (takeManual.compareAndSet(true, false)) {

            val image = VisionImage.fromByteArray(
                frame.getData() as ByteArray,
                VisionImageMetadata.Builder()
                    .setRotation(
                        when (frame.rotation) {
                            90 -> 1
                            180 -> 2
                            270 -> 3
                            else -> 0
                        }
                    )
                    .setWidth(frame.size.width)
                    .setHeight(frame.size.height)
                    .setFormat(ImageFormat.NV21)
                    .build()
            ).apply {
                cardDetector.getCropMetadata(frame.rotation, frame.size)?.let { withCropMetadata(it) }
            }
            // Manual captures skip the angle, blur and card checks, and the converted frame's
            // bitmap is delivered as it is.
            onResult(context, image.bitmap)
        }
    }

    /**
     * Register the angle detection listener and hand the resulting bitmap to [onResult].
     */
    fun registerAngleListener(onResult: (Context, Bitmap?) -> Unit) {
        cardDetector.cardDetector.setCardAngleListener(CardAngleAdapter(
            { onDetecting.set(true) },
            { cardAngleResult ->
                var found = false
                // Only cards within one degree of 90 pass, bounds included. For example, 90.5 is
                // accepted, while 88.9 is rejected and detection is re-armed at the end.
                if (cardAngleResult.angle in 89.0f..91.0f) {
                    val croppedCard = cardAngleResult.bitmap
                    if (croppedCard != null) {
                        val detector = cardDetector.cardDetector
                        if (!detector.isBlurryImage(
                                VisionImage.fromBitmap(croppedCard),
                                330
                            )
                        ) {
                            found = true
                            cardDetector.setResult(detector.detectCard(VisionImage.fromBitmap(croppedCard)))
                            val cardResult = cardDetector.getResult()
                            // Result code 0 delivers the detector's bitmap. Any other code, or no
                            // result, falls back to the angle-stage crop. Both branches leave
                            // onDetecting false, so auto scanning pauses until the adapter's first
                            // callback sets it true.
                            if (cardResult != null && cardResult.resultCode == 0) {
                                onDetecting.set(false)

                                onResult(context, cardDetector.getResult()?.bitmap)
                            } else {
                                onDetecting.set(false)

                                onResult(context, cardAngleResult.bitmap)
                            }
                        }
                    }
                }
                // A null crop, an angle out of range or a blurry image all end here, which lets
                // the next frame be analysed.
                if (!found) onDetecting.set(true)
            }))
    }
}
