/*
 * Thumbnail size keys as string constants, each matching its name in lower case.
 */
package com.rennedex.works.feature.message.chat.ui.data

/**
 * w320_180
 * w1136_640
 * f200_200
 * origin
 */
object ThumbnailType {
    const val W320_180 = "w320_180"
    const val W1136_640 = "w1136_640"
    const val F200_200 = "f200_200"
    const val ORIGIN = "origin"
}
