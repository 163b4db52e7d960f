/*
 * Holds one notice as a serializable record, with checks for whether it is a normal-type notice
 * and whether the current time lies in its display window. It also converts the notice into a
 * NoticeEntity and gives notices a natural order. The order compares type priority first, then the
 * forced-update flag, then the parsed update version.
 */
package app.notice2

import app.notice.NoticeEntity
import app.notice.UpdateVersionParser
import com.belmevik.one.notice.model.NoticeActiveStatus
import com.belmevik.one.notice.model.NoticeType
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class Notice(
    val uuid: String,
    val type: NoticeType,
    val startTime: Long,
    val endTime: Long?,
    val isPopup: Boolean,
    val popupContent: String? = "",
    val title: String,
    val detailUrl: String,
    val updateVersion: String?,
    val downloadLinkUrl: String?,
    val isForceUpdate: Boolean?,
    val isNew: Boolean = true,
    // Defaults to the epoch start in the system time zone
    val popupAgainTime: LocalDateTime? = Instant.fromEpochMilliseconds(0L).toLocalDateTime(TimeZone.currentSystemDefault()),
    val activeStatus: NoticeActiveStatus,
    val popupType: Int
) : Comparable<Notice> {
    fun isNormalType(): Boolean =
        (type == NoticeType.ALL_IDC_NORMAL) || (type == NoticeType.NORMAL)

    /**
     * The window is half-open: with startTime 1000 and endTime 2000, a notice is active at 1000
     * but not at 2000.
     */
    fun isActive(): Boolean {
        // A null endTime makes the notice open-ended once started.
        val end = endTime ?: Long.MAX_VALUE
        val now = Clock.System.now().toEpochMilliseconds()
        return startTime <= now && now < end
    }

    fun toEntity(): NoticeEntity {
        val type = this.type.value
        val uuid = this.uuid
        val endDate = this.endTime
        // A null popupContent is stored as an empty string rather than null.
        val popupContent = this.popupContent ?: ""
        val title = this.title
        val detailLinkUrl = this.detailUrl
        val updateVersion = this.updateVersion
        val downloadLinkUrl = this.downloadLinkUrl
        val isForceUpdate = this.isForceUpdate
        // The local popup-again time is read in the system default zone and stored as epoch
        // millis. A null time stays null.
        val popupAgainDate = this.popupAgainTime?.let {
            it.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds()
        }
        val status = this.activeStatus.value
        val isPopup = this.isPopup
        val isShow = this.isNew
        val popupType = this.popupType
        val startDate = this.startTime

        // endTime is passed as gtmTime, and the enum activeStatus is stored as its value in
        // isActive.
        return NoticeEntity(
            type = type,
            isActive = status,
            popupType = popupType,
            startTime = startDate,
            isForceUpdate = isForceUpdate,
            gtmTime = endDate,
            popupAgainMillis = popupAgainDate,
            uuid = uuid,
            popupContent = popupContent,
            title = title,
            detailUrl = detailLinkUrl,
            updateVersion = updateVersion,
            downloadLinkUrl = downloadLinkUrl,
            isPopup = isPopup,
            isNew = isShow
        )
    }

    override fun compareTo(other: Notice): Int {
        // Sort by type order, then forced updates, then update version
        val keys = arrayOf<(Notice) -> Comparable<*>?>(
            { it.type.priority },
            { it.isForceUpdate == true },
            { UpdateVersionParser.parse(it.updateVersion) }
        )
        // The first key that differs decides the order. compareValues ranks a null key below any
        // non-null key, and false below true, so forced updates sort after non-forced ones of
        // equal priority.
        for (key in keys) {
            val diff = compareValues(key(this), key(other))
            if (diff != 0) return diff
        }
        // A result of 0 does not mean the notices share a uuid.
        return 0
    }
}
