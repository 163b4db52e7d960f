/*
 * Loads every stored notice row and converts each one into a Notice model.
 */
package app.notice.datasource

import app.notice2.Notice
import com.belmevik.one.notice.model.NoticeActiveStatus
import com.belmevik.one.notice.model.NoticeType
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class FetchNoticesLambda(private val dataSource: NoticeLocalDataSource) {
    /**
     * The query runs as a blocking call on whichever dispatcher invokes this.
     * UpdatePopupAgainTimeLambda calls it inside Dispatchers.IO.
     */
    suspend operator fun invoke(): List<Notice> =
        dataSource.getDatabase()
            .repository
            .fetchNotices()
            .executeAsList()
            .map { entity ->
                val popupAgain: LocalDateTime? = entity.popupAgainMillis
                    ?.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.currentSystemDefault()) }
                // Unknown type codes fall back to NORMAL, and the stored gtmTime becomes endTime.
                // A null popupAgainMillis stays null; other values become a local time in the
                // device's current zone, so the same millis read after a zone change gives a
                // different clock time.
                Notice(
                    uuid = entity.uuid,
                    type = NoticeType.entries.firstOrNull { it.value == entity.type } ?: NoticeType.NORMAL,
                    endTime = entity.gtmTime,
                    startTime = entity.startTime,
                    isPopup = entity.isPopup,
                    popupContent = entity.popupContent,
                    title = entity.title,
                    detailUrl = entity.detailUrl,
                    updateVersion = entity.updateVersion,
                    downloadLinkUrl = entity.downloadLinkUrl,
                    isForceUpdate = entity.isForceUpdate,
                    isNew = entity.isNew,
                    popupAgainTime = popupAgain,
                    activeStatus = NoticeActiveStatus.fromValue(entity.isActive),
                    popupType = entity.popupType,
                )
            }
}
