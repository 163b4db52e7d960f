/*
 * Serves as the body of an SQLDelight transaction. It deletes the stale notices by uuid and then
 * saves each new notice after converting it with toEntity, all through the data source's
 * repository.
 */
package app.notice.datasource

import app.cash.sqldelight.TransactionWithoutReturn
import app.notice2.Notice

class ReplaceNoticesTransaction(
    private val dataSource: NoticeLocalDataSource,
    private val staleNotices: List<Notice>,
    private val newNotices: List<Notice>,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        val db = dataSource.getDatabase().repository
        // Deletion comes first, so a notice whose uuid appears in both lists ends up saved rather
        // than removed.
        db.deleteByUuids(staleNotices.map { it.uuid })
        // An empty newNotices list leaves only the deletions.
        newNotices.forEach {
            val notice = it.toEntity()
            dataSource.getDatabase().repository.saveNotice(
                type = notice.type,
                gtmTime = notice.gtmTime,
                popupType = notice.popupType,
                startTime = notice.startTime,
                popupContent = notice.popupContent,
                title = notice.title,
                detailUrl = notice.detailUrl,
                updateVersion = notice.updateVersion,
                downloadLinkUrl = notice.downloadLinkUrl,
                isForceUpdate = notice.isForceUpdate,
                popupAgainMillis = notice.popupAgainMillis,
                uuid = notice.uuid,
                isPopup = notice.isPopup,
                isNew = notice.isNew,
                isActive = notice.isActive,
            )
        }
    }
}
