package app.notice

import app.cash.sqldelight.ColumnAdapter

/**
 * One stored notice, a row of the notice table; [gtmTime] is the notice's end time.
 */
data class NoticeEntity(
    val uuid: String,
    val type: Int,
    val gtmTime: Long?,
    val startTime: Long,
    val isPopup: Boolean,
    val popupContent: String,
    val title: String,
    val detailUrl: String,
    val updateVersion: String?,
    val downloadLinkUrl: String?,
    val isForceUpdate: Boolean?,
    val isNew: Boolean,
    val popupAgainMillis: Long?,
    val isActive: Int,
    val popupType: Int,
) {
    /** Stores the Int columns as SQLite integers. */
    class Adapter(
        val typeAdapter: ColumnAdapter<Int, Long>,
        val isActiveAdapter: ColumnAdapter<Int, Long>,
        val popupTypeAdapter: ColumnAdapter<Int, Long>,
    )
}
