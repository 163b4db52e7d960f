/*
 * Exposes the notice manager's StateFlow to composables. The reference is taken once in init, and
 * getNotices returns that same flow.
 */
package notice.compose

import androidx.lifecycle.ViewModel
import app.notice2.Notice
import kotlinx.coroutines.flow.StateFlow
import notice.manager.NoticeManager

class NoticeViewModel(
    private val noticeRogerManager : NoticeManager
): ViewModel() {
    private val notices : StateFlow<List<Notice>>

    init {
        notices = noticeRogerManager.notices
    }

    fun getNotices(): StateFlow<List<Notice>> {
        return notices
    }
}
