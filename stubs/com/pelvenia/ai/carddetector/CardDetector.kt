// Stand-in for the vision SDK's card detector (com.pelvenia.ai.carddetector.CardDetector), whose work the native
// library libcarddetect does (com/pelvenia/ai/carddetector/internal/detector binds it); neither can be had. It finds
// a card that stands out from its background the plainest way: the pixels whose brightness differs from the
// picture's border, and their four extreme points as the card's corners. The angle is the one at the top-left corner
// (90 when the card faces the camera squarely); blur is the variance of the picture's Laplacian.
package com.pelvenia.ai.carddetector

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import card.detection.CardAngleTracker
import com.pelvenia.ai.common.VisionImage
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.hypot

class CardDetector private constructor(options: CardDetectorOptions) {
    private val tracker = CardAngleTracker(options)

    fun setCardAngleListener(listener: CardAngleListener?) {
        tracker.angleListener = listener
    }

    /** Tells the listener the card's angle, with the card and a margin cut out, or an error when there is no card. */
    fun detectCardAngle(image: VisionImage) {
        val listener = tracker.angleListener ?: return
        val bitmap = image.bitmap
        val corners = findCorners(bitmap)
        if (corners == null) {
            listener.onError(ERROR_NO_CARD)
            return
        }
        val (topLeft, topRight, _, bottomLeft) = corners
        val a = hypot((topRight.x - topLeft.x).toDouble(), (topRight.y - topLeft.y).toDouble())
        val b = hypot((bottomLeft.x - topLeft.x).toDouble(), (bottomLeft.y - topLeft.y).toDouble())
        val dot = (topRight.x - topLeft.x).toDouble() * (bottomLeft.x - topLeft.x) + (topRight.y - topLeft.y).toDouble() * (bottomLeft.y - topLeft.y)
        val angle = Math.toDegrees(acos((dot / (a * b)).coerceIn(-1.0, 1.0))).toFloat()
        listener.onAngleDetect(CardAngleResult(angle, cut(bitmap, corners, tracker.options.bitmapExtraSize)))
    }

    /** The card cut out of the picture, or ERROR_NO_CARD and no bitmap. */
    fun detectCard(image: VisionImage): CardResult {
        val bitmap = image.bitmap
        val corners = findCorners(bitmap) ?: return CardResult(ERROR_NO_CARD, null)
        return CardResult(RESULT_OK, cut(bitmap, corners, 0))
    }

    fun isBlurryImage(image: VisionImage, threshold: Int): Boolean {
        val bitmap = image.bitmap
        val w = bitmap.width
        val h = bitmap.height
        if (w < 3 || h < 3) return true
        val gray = luminance(bitmap)
        var sum = 0.0
        var squares = 0.0
        for (y in 1 until h - 1) {
            for (x in 1 until w - 1) {
                val i = y * w + x
                val laplacian = (gray[i - 1] + gray[i + 1] + gray[i - w] + gray[i + w] - 4 * gray[i]).toDouble()
                sum += laplacian
                squares += laplacian * laplacian
            }
        }
        val n = (w - 2) * (h - 2)
        return squares / n - (sum / n) * (sum / n) < threshold
    }

    /** Top-left, top-right, bottom-right and bottom-left corner of the card, or null when too little stands out. */
    private fun findCorners(bitmap: Bitmap): List<Point>? {
        val w = bitmap.width
        val h = bitmap.height
        if (w < 3 || h < 3) return null
        val gray = luminance(bitmap)
        var border = 0L
        for (x in 0 until w) border += gray[x] + gray[(h - 1) * w + x]
        for (y in 1 until h - 1) border += gray[y * w] + gray[y * w + w - 1]
        val background = border / (2 * w + 2 * (h - 2))
        val corners = Array(4) { Point() }
        val extremes = intArrayOf(Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE)
        var count = 0
        for (y in 0 until h) {
            for (x in 0 until w) {
                if (abs(gray[y * w + x] - background) < CONTRAST) continue
                count++
                // top-left has the least x + y, bottom-right the most; top-right the most x - y, bottom-left the least
                if (x + y < extremes[0]) { extremes[0] = x + y; corners[0].set(x, y) }
                if (x - y > extremes[1]) { extremes[1] = x - y; corners[1].set(x, y) }
                if (x + y > extremes[2]) { extremes[2] = x + y; corners[2].set(x, y) }
                if (x - y < extremes[3]) { extremes[3] = x - y; corners[3].set(x, y) }
            }
        }
        return if (count < tracker.options.minRecognitionRatio * w * h) null else corners.toList()
    }

    private fun cut(bitmap: Bitmap, corners: List<Point>, margin: Int): Bitmap {
        val left = (corners.minOf { it.x } - margin).coerceAtLeast(0)
        val top = (corners.minOf { it.y } - margin).coerceAtLeast(0)
        val right = (corners.maxOf { it.x } + 1 + margin).coerceAtMost(bitmap.width)
        val bottom = (corners.maxOf { it.y } + 1 + margin).coerceAtMost(bitmap.height)
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }

    private fun luminance(bitmap: Bitmap): IntArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return IntArray(pixels.size) { (Color.red(pixels[it]) * 299 + Color.green(pixels[it]) * 587 + Color.blue(pixels[it]) * 114) / 1000 }
    }

    companion object {
        const val RESULT_OK = 0
        const val ERROR_NO_CARD = 1
        private const val CONTRAST = 64
        private val instance = CardDetector(CardDetectorOptions())

        fun getInstance(): CardDetector = instance
    }
}
