/*
 * Converts raw NV21 or YV12 frames of a given size to Bitmaps through a native library loaded on
 * first use.
 */
package com.pelvenia.ai.imageconverter

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
object ImageConverter {

    init {
        System.loadLibrary("image_converter")
    }

    external fun nv21toARGB(rawData: ByteArray, width: Int, height: Int): Bitmap?

    external fun yv12toARGB(rawData: ByteArray, width: Int, height: Int): Bitmap?
}
