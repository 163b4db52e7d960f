package app.notice.datasource

import app.notice2.Notice
import com.belmevik.one.notice.model.NoticeActiveStatus
import com.belmevik.one.notice.model.NoticeType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import logging.Logger2
import logging.LoggerFactory

@Serializable
@SerialName("com.belmevik.one.notice.repository.datasource.NoticesResponse")
data class NoticesResponse(
    val code: Int? = 0,
    val message: String? = null,
    val data: List<NoticeData>? = null,
    val curPage: Int? = 0,
    val pages: Int? = 0,
    val pageSize: Int? = 0,
    val total: Int? = 0,
) {
    @Serializable
    @SerialName("com.belmevik.one.notice.repository.datasource.NoticesResponse.NoticeData")
    data class NoticeData(
        val noticeUuid: String? = null,
        val noticeType: Int? = null,
        val loginStage: String? = null,
        val detailUrl: String? = null,
        val title: String? = null,
        val popupContent: String? = null,
        val startTime: Long? = null,
        val endTime: Long? = null,
        val popupType: Int? = null,
        val appVersion: String? = null,
        val appUrl: String? = null,
        val updateCondition: Int? = null,
        val isActive: Int? = null,
    ) {
        /**
         * Created on first use, so entries that map cleanly never build a logger.
         */
        private val logger: Logger2 by lazy { LoggerFactory.getLogger(NoticeData::class) }

        /**
         * Returns a Notice even when fields are missing, with empty strings, 0 or INACTIVE in
         * their place.
         */
        fun toDomain(): Notice {
            return Notice(
                uuid = noticeUuid ?: run {
                    logMissingField("noticeUuid")
                    ""
                },
                type = when {
                    // loginStage picks the family ("before" gives the ALL_IDC types) and
                    // noticeType 1 or 2 picks normal or update; for example, "after" with 3 falls
                    // to NORMAL and logs both values.
                    loginStage == "before" && noticeType == 1 -> NoticeType.ALL_IDC_NORMAL
                    loginStage == "before" && noticeType == 2 -> NoticeType.ALL_IDC_UPDATE
                    loginStage == "after" && noticeType == 1 -> NoticeType.NORMAL
                    loginStage == "after" && noticeType == 2 -> NoticeType.UPDATE
                    else -> NoticeType.NORMAL.also {
                        logger.log {
                            "Either noticeType($noticeType) or loginStage($loginStage) (or both) have invalid value."
                        }
                    }
                },
                startTime = startTime ?: run {
                    logMissingField("startTime")
                    // A missing start time becomes the epoch start, 1970-01-01.
                    0L
                },
                endTime = endTime,
                isPopup = popupType == null || popupType != 0,
                popupContent = popupContent,
                title = title ?: run {
                    logMissingField("title")
                    ""
                },
                detailUrl = detailUrl ?: run {
                    logMissingField("detailUrl")
                    ""
                },
                updateVersion = appVersion,
                downloadLinkUrl = appUrl,
                isForceUpdate = updateCondition?.let { it == 1 },
                isNew = true,
                popupAgainTime = Instant.fromEpochMilliseconds(0L).toLocalDateTime(TimeZone.currentSystemDefault()),
                activeStatus = isActive?.let { NoticeActiveStatus.fromValue(it) } ?: run {
                    logMissingField("activeStatus")
                    // Only a null isActive reaches this fallback.
                    NoticeActiveStatus.INACTIVE
                },
                popupType = popupType ?: run {
                    logMissingField("popupType")
                    // A missing popupType still yields isPopup true above, but popupType 0 here.
                    0
                },
            )
        }

        // Only logs; callers fall back to a default value.
        fun logMissingField(fieldName: String) {
            // The message lambda is passed to the logger rather than built here.
            logger.log { "Notice field '$fieldName' is missing" }
        }
    }
}
