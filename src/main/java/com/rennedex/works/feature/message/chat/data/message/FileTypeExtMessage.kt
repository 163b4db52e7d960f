/*
 * Extra fields of a file chat message for Gson, where resourcepath and previewdata JSON keys map
 * to camel-case properties.
 */
package com.rennedex.works.feature.message.chat.data.message

import com.google.gson.annotations.SerializedName

data class FileTypeExtMessage(
    var filename: String = "",
    var filesize: Long = 0,
    @SerializedName("resourcepath")
    var resourcePath: String? = "",
    var filePath: String? = "",
    var width: Float = 0f,
    var height: Float = 0f,
    var recordtime: String? = null,
    var thumbnail: String? = "",
    @SerializedName("previewdata")
    var previewData: String? = "",
    var filecreatetime: Long = 0,
    var imageSet: ImageSet? = null
)
