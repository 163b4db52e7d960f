// Stand-in for the log-collector SDK's small-file store: values kept Base64-encoded in files of the
// SDK's data folder.
package com.naver.nelo.sdk.android.storage

import android.util.Base64
import java.io.File

object Base64Config {
    private const val FLAGS = Base64.URL_SAFE or Base64.NO_WRAP

    fun encode(value: String): String = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), FLAGS)

    fun writeString(file: File, value: String?) {
        file.writeText(encode(value.toString()))
    }

    fun readString(file: File, defaultValue: String): String =
        try {
            String(Base64.decode(file.readText(), FLAGS), Charsets.UTF_8)
        } catch (e: Exception) {
            defaultValue
        }
}
