package com.pelvenia.ai.common

import androidx.annotation.Keep

/**
 * Vision Module에서 사용하는 Image의 Meta Data를 나타냅니다.
 * @property width 이미지의 너비를 의미합니다.
 * @property height 이미지의 높이를 의미합니다.
 * @property rotation 이미지의 회전 정도를 의미합니다.
 * @property format 이미지의 픽셀 Color Format을 의미합니다.
 * @constructor Builder를 통해 VisionImageMetadata인스턴스를 생성합니다.
 */
@Keep
class VisionImageMetadata internal constructor(
    val width: Int,
    val height: Int,
    rotate: Int,
    val format: Int,
    isMirror: Boolean
) {
    /**
     * When set through the Builder, rotation holds one of the ROTATION_* codes 0–3, not degrees.
     */
    val rotation: Int = rotate
    val isMirrorScale: Boolean = isMirror

    /**
     * Copy constructor. All fields are immutable Int or Boolean values, so the copy shares nothing
     * mutable.
     */
    constructor(src: VisionImageMetadata) : this(src.width, src.height, src.rotation, src.format, src.isMirrorScale)

    @Keep
    companion object {
        // setFormat accepts only these two values.
        const val IMAGE_FORMAT_NV21 = 0x11
        const val IMAGE_FORMAT_YV12 = 0x32315659

        const val ROTATION_0 = 0
        const val ROTATION_90 = 1
        const val ROTATION_180 = 2
        const val ROTATION_270 = 3
    }

    /**
     * VisionImageMetadata을 빌더를 통해 생성 할 수 있도록 도와주는 빌더 클래스입니다.
     */
    @Keep
    class Builder {

        /**
         * build() does no checks, so unset width, height and format stay 0 and rotation stays
         * ROTATION_0.
         */
        private var width: Int = 0
        private var height: Int = 0
        private var rotation: Int = 0
        private var format: Int = 0
        private var isMirrorScale: Boolean = false

        /**
         * VisionImageMetadata.Builder 인스턴스를 생성합니다.
         */
        constructor()

        fun setWidth(width: Int): Builder {
            // Only positive sizes are accepted; the setter throws instead of clamping.
            if (width <= 0) throw IllegalArgumentException("Image buffer width should be positive.")

            this.width = width

            return this
        }

        fun setHeight(height: Int): Builder {
            if (height <= 0) throw IllegalArgumentException("Image buffer height should be positive.")

            this.height = height

            return this
        }

        /**
         * 이미지의 픽셀 Color Format을 설정합니다.
         */
        fun setFormat(format: Int): Builder {
            if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
                throw IllegalArgumentException("Unsupported Image Format")
            }

            this.format = format

            return this
        }

        /**
         * 이미지의 회전을 설정합니다.
         */
        fun setRotation(rotation: Int): Builder {
            // Accepts only ROTATION_0 through ROTATION_270, that is 0 to 3.
            if (!(0 <= rotation && rotation <= 3)) {
                throw IllegalArgumentException("Unsupported Image Rotation")
            }

            this.rotation = rotation

            return this
        }

        /**
         * 이미지의 반전 여부를 설정합니다.
         */
        fun setIsMirror(isMirrorScale: Boolean): Builder {
            this.isMirrorScale = isMirrorScale
            return this
        }

        /**
         * VisionImageMetadata 인스턴스를 생성합니다.
         */
        fun build(): VisionImageMetadata =
            VisionImageMetadata(width, height, rotation, format, isMirrorScale)
    }
}
