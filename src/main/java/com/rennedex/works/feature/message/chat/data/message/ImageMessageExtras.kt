/*
 * Extra fields of an image chat message for Gson, where previewurl and resourceurl keys map to
 * camel-case properties.
 */
package com.rennedex.works.feature.message.chat.data.message

import com.google.gson.annotations.SerializedName

data class ImageMessageExtras(
    var filename: String? = "",
    var filesize: Long = 0,
    var resourcepath: String? = "",
    @SerializedName("previewurl")
    var previewUrl: String? = "",
    @SerializedName("resourceurl")
    var resourceUrl: String? = "",
    var width: Float = 0f,
    var height: Float = 0f,
    var filecreatetime: Long = 0,
    var imageSet: ImageSet? = null
)
