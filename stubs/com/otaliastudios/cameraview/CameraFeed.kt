// Stand-in for the device camera behind CameraView (cameraview is served; a camera is not): hands a picture that the
// caller gives to the frame processors that the app added to the view, as one NV21 preview frame, the way the
// camera engine hands its frames on. It sits in cameraview's package to read the view's processor list.
package com.otaliastudios.cameraview

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import com.otaliastudios.cameraview.engine.offset.Angles
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager
import com.otaliastudios.cameraview.size.Size

object CameraFeed {
    /** Delivers [picture] (even width and height) to every frame processor of [cameraView]. */
    fun deliver(cameraView: CameraView, picture: Bitmap) {
        val manager = ByteBufferFrameManager(1, null)
        manager.setUp(ImageFormat.NV21, Size(picture.width, picture.height), Angles())
        val frame = checkNotNull(manager.getFrame(toNv21(picture), System.currentTimeMillis()))
        try {
            cameraView.mFrameProcessors.toList().forEach { it.process(frame) }
        } finally {
            frame.release()
            manager.release()
        }
    }

    /** BT.601 video-range luma for every pixel, then V and U of each 2x2 block interleaved. */
    private fun toNv21(picture: Bitmap): ByteArray {
        val w = picture.width
        val h = picture.height
        val pixels = IntArray(w * h)
        picture.getPixels(pixels, 0, w, 0, 0, w, h)
        val out = ByteArray(w * h * 3 / 2)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val c = pixels[y * w + x]
                val r = Color.red(c)
                val g = Color.green(c)
                val b = Color.blue(c)
                out[y * w + x] = (((66 * r + 129 * g + 25 * b + 128) shr 8) + 16).toByte()
                if (y % 2 == 0 && x % 2 == 0) {
                    val chroma = w * h + (y / 2) * w + x
                    out[chroma] = (((112 * r - 94 * g - 18 * b + 128) shr 8) + 128).toByte()
                    out[chroma + 1] = (((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128).toByte()
                }
            }
        }
        return out
    }
}
