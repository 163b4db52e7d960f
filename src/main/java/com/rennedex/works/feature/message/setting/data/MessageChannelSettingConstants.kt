/*
 * Holds the bundle key for a channel photo path and the twenty raw-resource default channel
 * images, which callers read only through a getter.
 */
package com.rennedex.works.feature.message.setting.data

object MessageChannelSettingConstants {

    const val PHOTO_PATH_KEY = "photoPath"

    // 채널사진 기본 이미지 Raw 리스트
    private val rawImageList = listOf(
        R.raw.default_image_01, R.raw.default_image_02, R.raw.default_image_03, R.raw.default_image_04, R.raw.default_image_05,
        R.raw.default_image_06, R.raw.default_image_07, R.raw.default_image_08, R.raw.default_image_09, R.raw.default_image_10,
        R.raw.default_image_11, R.raw.default_image_12, R.raw.default_image_13, R.raw.default_image_14, R.raw.default_image_15,
        R.raw.default_image_16, R.raw.default_image_17, R.raw.default_image_18, R.raw.default_image_19, R.raw.default_image_20
    )

    /**
     * JvmStatic lets Java call this as a static method; every call returns the same 20-item list
     * in declared order, so index 0 is default_image_01.
     */
    @JvmStatic
    fun getRawImageList(): List<Int> = rawImageList
}
