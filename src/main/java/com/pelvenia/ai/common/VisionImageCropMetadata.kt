package com.pelvenia.ai.common

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import androidx.annotation.Keep
import kotlin.math.max
import kotlin.math.min

/**
 * Vision Image에서 crop하기 위한 Crop 영역을 나타냅니다.
 */
@Keep
sealed class VisionImageCropMetadata {
    /**
     * Vision Image에서 crop할 영역의 Rect를 나타냅니다.
     */
    class RectCrop(val rect: Rect) : VisionImageCropMetadata()

    /**
     * Vision Image에서 crop할 영역의 Ratio를 나타냅니다.
     *
     * @param leftRatio Crop할 영역의 x축 시작 좌표 / VisionImage.width를 나타냅니다.
     * @param topRatio Crop할 영역의 y축 시작 좌표 / VisionImage.height를 나타냅니다.
     * @param widthRatio Crop할 영역의 가로 / VisionImage.width를 나타냅니다.
     * @param heightRatio Crop할 영역의 세로 / VisionImage.height를 나타냅니다.
     * @param extraMargin Crop할 영역 양 옆으로 더 margin으로 둘 크기를 나타냅니다.
     */
    class RatioCrop(
        val leftRatio: Float,
        val topRatio: Float,
        val widthRatio: Float,
        val heightRatio: Float,
        val extraMargin: Int
    ) : VisionImageCropMetadata()

    /**
     * Only RatioCrop carries a margin; RectCrop always reports 0.
     */
    val extraSize: Int
        get() = if (this is RatioCrop) extraMargin else 0

    fun crop(bitmap: Bitmap): Bitmap {
        val rect = when (this) {
            is RectCrop -> this.rect
            is RatioCrop -> {
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height

                // Example: a 1000x800 bitmap with ratios 0.1, 0.2, 0.5, 0.5 and margin 20 gives
                // Rect(80, 140, 620, 580), a 540x440 crop.
                val cropRectLeft = max(0f, bitmapWidth * leftRatio - extraMargin).toInt()
                val cropRectTop = max(0f, bitmapHeight * topRatio - extraMargin).toInt()
                // Right and bottom extend the mask's far edge by the margin, so it lands on both
                // sides, then clamp to the bitmap edge.
                val cropRectRight = min(bitmapWidth * 1f, bitmapWidth * (leftRatio + widthRatio) + extraMargin).toInt()
                val cropRectBottom = min(bitmapHeight * 1f, bitmapHeight * (topRatio + heightRatio) + extraMargin).toInt()

                Rect(cropRectLeft, cropRectTop, cropRectRight, cropRectBottom)
            }
        }

        // Origin is clamped to 0 and size to the bitmap size; Bitmap.createBitmap still throws
        // when x + width or y + height exceeds the source.
        return Bitmap.createBitmap(
            bitmap,
            max(0, rect.left),
            max(0, rect.top),
            min(bitmap.width, rect.width()),
            min(bitmap.height, rect.height())
        )
    }

    @Keep
    companion object {
        /**
         * [Rect]를 기반으로 [VisionImageCropMetadata.RectCrop]을 생성하는 함수입니다.
         *
         * @param rect Vision Image에서 Crop할 영역를 나타냅니다.
         * @see RectCrop
         */
        fun from(rect: Rect): VisionImageCropMetadata = RectCrop(rect)

        /**
         * 부모 뷰의 Size와 Mask 뷰의 Size를 기반으로 부모뷰의 Size를 1로 정규화한 [VisionImageCropMetadata.RatioCrop]을 생성하는 함수입니다.
         *
         * @param parent Mask View를 가진 부모 뷰를 의미합니다.
         * @param mask Parent View에서 Mask로서 존재하는 Display View를 의미합니다.
         * @see RatioCrop
         */
        @JvmOverloads
        fun from(
            parent: View,
            mask: View,
            extraSize: Int = 0
        ): VisionImageCropMetadata {
            val parentWidth = parent.width
            val parentHeight = parent.height
            val maskWidth = mask.width
            val maskHeight = mask.height

            // Views report 0 size before layout, so call this after layout. Each check throws
            // when either width or height is non-positive.
            if (parentWidth <= 0 || parentHeight <= 0) {
                throw IllegalArgumentException("Parent view's width and height should be positive.")
            }

            if (maskWidth <= 0 || maskHeight <= 0) {
                throw IllegalArgumentException("Mask view's width and height should be positive.")
            }

            if (extraSize < 0) {
                throw IllegalArgumentException("Extra size should be positive.")
            }

            // Offsets are the mask's left and top within the parent, clamped to 0. Sizes are capped
            // at the parent's, so the width and height ratios never exceed 1. Example: parent
            // 1080x1920, mask at (90, 600) sized 900x560 gives 0.083, 0.3125, 0.833, 0.292.
            val leftRatio = max(0, mask.left).toFloat() / parentWidth
            val topRatio = max(0, mask.top).toFloat() / parentHeight
            val widthRatio = min(parentWidth, maskWidth).toFloat() / parentWidth
            val heightRatio = min(parentHeight, maskHeight).toFloat() / parentHeight

            return RatioCrop(leftRatio, topRatio, widthRatio, heightRatio, extraSize)
        }
    }
}
