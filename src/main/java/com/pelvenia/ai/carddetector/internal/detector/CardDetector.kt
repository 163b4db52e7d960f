/*
 * Exposes native card detection on bitmaps: finding a card's angle, detecting the card itself, and
 * testing for blur. The native library loads when the object is first initialized, before any of
 * these calls runs.
 */
package com.pelvenia.ai.carddetector.internal.detector

import android.graphics.Bitmap
import com.pelvenia.ai.carddetector.CardAngleResult
import com.pelvenia.ai.carddetector.CardResult

object CardDetector {
    init {
        System.loadLibrary("carddetect")
    }

    external fun detectAngle(bitmap: Bitmap, bitmapExtraSize: Int, minRecognitionRatio: Float, maxRecognitionRatio: Float, isDetectUntilMagnetEnabled: Boolean): CardAngleResult
    external fun detectCard(
        bitmap: Bitmap,
        bitmapExtraSize: Int,
        resultBitmapExtraSize: Int,
        minRecognitionRatio: Float,
        maxRecognitionRatio: Float,
        isDetectUntilMagnetEnabled: Boolean
    ): CardResult
    external fun isBlurry(bitmap: Bitmap, threshold: Int): Boolean
}
