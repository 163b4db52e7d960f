/*
 * Links an image to a set; index defaults to -1, other fields to zero.
 */
package com.rennedex.works.feature.message.chat.data.message

data class ImageSet(
    var id: Long = 0,
    var index: Int = -1,
    var baseMessageNo: Long = 0
)
