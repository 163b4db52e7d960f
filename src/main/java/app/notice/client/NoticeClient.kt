package app.notice.client

import app.notice3.NoticeRepository

/**
 * The notice library as the app's notice manager uses it: fetching the notices, their flows, and
 * when a notice's popup may show again.
 */
class NoticeClient(private val repository: NoticeRepository) {
    suspend fun fetchInitialNotices() = repository.publishState()

    suspend fun refresh() = repository.publishState()

    fun getNotices() = repository.notices

    fun getAlerts() = repository.alerts

    fun getNewCount() = repository.newCount

    fun getLatestUpdateNotice() = repository.latestUpdateNotice

    /** Null never shows the popup again; a time shows it again once that time has passed. */
    suspend fun loadHistory(popupAgainTimeMillis: Long?, uuid: String) = repository.loadLocalNotices(popupAgainTimeMillis, uuid)
}
