// Stand-in for the vision SDK's image (com.pelvenia.ai.common.VisionImage), which no registry serves: a camera frame
// (NV21 bytes with their VisionImageMetadata) or a bitmap. Its bitmap is the frame in ARGB (the SDK's native
// image_converter library, which can't be had, does that conversion; here it is written out), turned upright by the
// metadata's rotation and cut to the crop metadata, when one is given.
package com.pelvenia.ai.common

import android.graphics.Bitmap
import android.graphics.Matrix

class VisionImage private constructor(
    private val data: ByteArray?,
    private val metadata: VisionImageMetadata?,
    private val source: Bitmap?
) {
    private var cropMetadata: VisionImageCropMetadata? = null

    fun withCropMetadata(cropMetadata: VisionImageCropMetadata): VisionImage = apply { this.cropMetadata = cropMetadata }

    val bitmap: Bitmap by lazy {
        val upright = source ?: rotate(nv21ToBitmap(data!!, metadata!!.width, metadata.height), metadata.rotation * 90)
        cropMetadata?.crop(upright) ?: upright
    }

    companion object {
        fun fromByteArray(data: ByteArray, metadata: VisionImageMetadata): VisionImage = VisionImage(data, metadata, null)

        fun fromBitmap(bitmap: Bitmap): VisionImage = VisionImage(null, null, bitmap)

        /** NV21: a full-size luma plane, then V and U interleaved at half resolution (BT.601 video range). */
        private fun nv21ToBitmap(data: ByteArray, width: Int, height: Int): Bitmap {
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val luma = 1.164f * ((data[y * width + x].toInt() and 0xff) - 16).coerceAtLeast(0)
                    val chroma = width * height + (y / 2) * width + (x and 1.inv())
                    val v = (data[chroma].toInt() and 0xff) - 128
                    val u = (data[chroma + 1].toInt() and 0xff) - 128
                    val r = (luma + 1.596f * v).toInt().coerceIn(0, 255)
                    val g = (luma - 0.392f * u - 0.813f * v).toInt().coerceIn(0, 255)
                    val b = (luma + 2.017f * u).toInt().coerceIn(0, 255)
                    pixels[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        }

        private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap =
            if (degrees == 0) bitmap
            else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
    }
}
