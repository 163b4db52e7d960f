/*
 * Holds file and media attributes for a message, read with Gson, where SerializedName maps the
 * lowercase JSON keys resourcepath and previewdata onto camel-case properties.
 */
package com.rennedex.works.feature.message.chat.data.message

import com.google.gson.annotations.SerializedName

data class SttTypeExtMessage(
    var filename: String = "",
    var filesize: Long = 0,
    @field:SerializedName("resourcepath")
    var resourcePath: String? = "",
    var filePath: String? = "",
    var width: Float = 0f,
    var height: Float = 0f,
    var recordtime: Long? = null,
    var thumbnail: String? = "",
    @field:SerializedName("previewdata")
    var previewData: String? = "",
    var filecreatetime: Long = 0
)
