/*
 * Carries the fields of a notices request and is serialized with kotlinx.serialization. Language,
 * OS name and OS version are filled from config and the device when the request is built.
 */
package app.notice.datasource

import app.notice.NoticeConfig
import app.util.getLocaleCode
import android.os.Build
import kotlinx.serialization.Serializable

@Serializable
data class NoticesRequest(
    private val brand: String,
    val appVersion: String,
    val domainId: Int? = null,
    val loginStage: String,
) {
    val language: String = NoticeConfig.getLocaleCode()
    val os: String = "android"
    val osVersion: String = Build.VERSION.RELEASE
    /**
     * Only page is mutable, so one request can be reused for later pages.
     */
    var page: Int = 0
    val pageSize: Int = -1

    fun getBrand(): String {
        return brand
    }

    companion object {
        private const val QUERY_BEFORE_LOGIN = "before"
        private const val QUERY_AFTER_LOGIN = "after"
    }
}
