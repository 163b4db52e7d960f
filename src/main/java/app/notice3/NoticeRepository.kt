/*
 * Keeps a local notice store in step with a remote source, fetching at most once per configured
 * interval, and turns the resulting list into four observable streams. publishState drives this by
 * calling fetchNotices. fetchNotices returns the cached list when the last fetch is recent;
 * otherwise it merges the remote results with local flags and rewrites storage. From that one
 * list, publishState then derives the popups to show, the newest update notice and a badge count.
 * loadLocalNotices only replaces the notice list after storing a popup time.
 */
package app.notice3

import app.notice.datasource.fetchNoticesAsc
import app.notice.datasource.insertHistory
import app.notice.datasource.queryHistory
import app.notice.datasource.updateNotices
import app.notice.datasource.updatePopupAgainTime
import app.notice2.Notice
import com.belmevik.one.notice.model.NoticeActiveStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import repository.BaseRepository

class NoticeRepository(private val localDataSource: app.notice.datasource.NoticeLocalDataSource, private val remoteDataSource: app.notice.datasource.NoticeRemoteDataSource) : BaseRepository(localDataSource, remoteDataSource) {
    private val logger: logging.Logger2 by lazy { logging.LoggerFactory.getLogger(NoticeRepository::class) }
    
    private val _notices = kotlinx.coroutines.flow.MutableStateFlow<List<app.notice2.Notice>?>(null)
    val notices = _notices.asStateFlow()
    
    /**
     * Has no replay or buffer, so an emission made while nothing collects is dropped, and emit
     * suspends until the current collectors take it.
     */
    private val _alerts = kotlinx.coroutines.flow.MutableSharedFlow<List<app.notice2.Notice>?>()
    val alerts = _alerts.asSharedFlow()
    
    private val _newCount = kotlinx.coroutines.flow.MutableStateFlow(0)
    val newCount = _newCount.asStateFlow()
    
    private val _latestUpdateNotice = kotlinx.coroutines.flow.MutableStateFlow<app.notice2.Notice?>(null)
    val latestUpdateNotice = _latestUpdateNotice.asStateFlow()

    suspend fun publishState() {
        val forceRefresh = false
        val fetchedList = fetchNotices()
        val items = if (forceRefresh) {
            fetchedList?.filter { it.activeStatus == NoticeActiveStatus.ACTIVE }
        } else fetchedList
        
        _notices.emit(items)
        
        val alerts = items?.let { list ->
            val list2 = mutableListOf<Notice>()
            
            // A force-update notice is always due; otherwise it is due only once its stored
            // popupAgainTime has passed, and a missing time or a null flag means not due.
            fun isPopupAgainTime(popup: app.notice2.Notice): Boolean = when (popup.isForceUpdate) {
                true -> true
                false -> popup.popupAgainTime?.let { it < Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()) } ?: false
                null -> false
            }
            
            // Sorted descending by Notice's own ordering, so the find below takes the first match
            // in that order.
            val list3 = list.filter { notice -> notice.isPopup && notice.isActive() }.sortedWith(reverseOrder())
            
            // At most one non-normal notice is added, and it goes ahead of the normal ones.
            list3.find { !it.isNormalType() && it.isNew && isPopupAgainTime(it) }?.let { list2.add(it) }
            list3.filter { it.isNormalType() }.forEach { popup ->
                val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
                // A normal popup with no popupAgainTime is never added.
                popup.popupAgainTime?.let { if (it < now) list2.add(popup) }
            }
            list2
        }
        
        _alerts.emit(alerts)
        
        // Null when the list is null or holds no non-normal notice.
        val latestUpdate = items?.filter { !it.isNormalType() }?.maxByOrNull { app.notice.UpdateVersionParser.parse(it.updateVersion) }
        _latestUpdateNotice.emit(latestUpdate)
        
        val totalNewCount = items?.let { list ->
            val counts = list.filter { it.isActive() && it.isNormalType() }.count { it.isNew }
            // Only the first active non-normal notice counts, adding at most one; for example, 2
            // new active normal notices plus a new update give 3.
            val update = list.filter { it.isActive() && !it.isNormalType() }.firstOrNull()
            if (update?.isNew == true) counts + 1 else counts
        } ?: 0
        
        _newCount.emit(totalNewCount)
    }

    suspend fun fetchNotices(): List<app.notice2.Notice>? {
        val localNotices = try {
            localDataSource.fetchNoticesAsc()
        } catch (e: Exception) {
            logger.d(e) { "fetchNoticesAsc() failed." }
            emptyList()
        }
        
        val history = localDataSource.queryHistory()
        // With no history, the epoch value of DISTANT_PAST puts the next fetch time in the past,
        // so the remote is queried.
        val fetchedTime = history?.fetchedTime ?: Instant.DISTANT_PAST.toEpochMilliseconds()
        // The configured interval is given in hours.
        val nextFetchTime = fetchedTime + (app.notice.NoticeConfig.buildVersion * 3600000)
        
        // While the interval has not elapsed, the possibly empty local list is returned without
        // touching the remote.
        if (nextFetchTime >= Clock.System.now().toEpochMilliseconds()) {
            logger.info { "Notices are up to date." }
            return localNotices
        }
        
        return try {
            val map = localNotices.associateBy { it.uuid }
            
            val type = if (app.notice.NoticeConfig.getAccountId() != null) "after" else "before"
            val request = app.notice.datasource.NoticesRequest(
                app.notice.NoticeConfig.brand,
                app.notice.NoticeConfig.appVer,
                app.notice.NoticeConfig.getAccountId(),
                type
            )
            
            val fetchedNotices = remoteDataSource.fetchNotices(request)
            // Recorded only after the remote call returns, so a failed request keeps the old fetch
            // time and the next call tries again.
            localDataSource.insertHistory()
            logger.info { "Fetched notices: $fetchedNotices" }
            
            val fetchedUuids = fetchedNotices.map { it.uuid }
            val toUpdate = fetchedNotices.map { notice ->
                val oldNotice = map[notice.uuid]
                val isNew = when (notice.isNormalType()) {
                    // A normal notice stays new until its stored copy loses the flag; one seen for
                    // the first time is new if it is active.
                    true -> notice.isActive() && (oldNotice == null || oldNotice.isNew)
                    // An update notice is new while it is active and its version parses higher
                    // than the running app's version.
                    false -> notice.isActive() && app.notice.UpdateVersionParser.parse(notice.updateVersion) > app.notice.UpdateVersionParser.parse(app.notice.NoticeConfig.appVer)
                }
                oldNotice?.let {
                    // Keeps the locally stored popupAgainTime, so a time saved through
                    // updatePopupAgainTime survives the refresh.
                    notice.copy(isNew = isNew, popupAgainTime = it.popupAgainTime)
                } ?: notice.copy(isNew = isNew)
            }
            
            // Local notices that the remote no longer returns are deleted.
            val toRemove = localNotices.filter { it.uuid !in fetchedUuids }
            localDataSource.updateNotices(toRemove, toUpdate)
            // Re-reads storage so the result comes back in the stored ascending order.
            localDataSource.fetchNoticesAsc()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            logger.d(e) { "fetchNotices() failed." }
            // Falls back to the cached list, but reports null rather than an empty one.
            if (localNotices.isNotEmpty()) localNotices else null
        }
    }

    suspend fun loadLocalNotices(timestamp: Long?, uuid: String) {
        // Only the notice list is re-emitted; alerts, the count and the latest update keep their
        // values until publishState runs again.
        val list = localDataSource.updatePopupAgainTime(timestamp, uuid)
        _notices.emit(list)
    }
}
