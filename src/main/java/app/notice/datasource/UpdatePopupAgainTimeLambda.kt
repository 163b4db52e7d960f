/*
 * Stores a new popup-again time, or null, for one notice by uuid, then reloads and returns all
 * notices.
 */
package app.notice.datasource

import app.notice2.Notice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePopupAgainTimeLambda(
    private val dataSource: NoticeLocalDataSource,
    private val popupAgainTimeMillis: Long?,
    private val uuid: String,
) {
    suspend operator fun invoke(): List<Notice> {
        // The update runs on the caller's dispatcher; only the reload switches to IO.
        dataSource.getDatabase().repository.updatePopupAgainTime(
            popupAgainMillis = popupAgainTimeMillis,
            uuid = uuid,
        )
        return withContext(Dispatchers.IO) { FetchNoticesLambda(dataSource).invoke() }
    }
}
