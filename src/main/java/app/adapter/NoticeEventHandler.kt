/*
 * Maps each item-listener callback onto one notice-manager action, always by the notice's uuid or
 * its download link.
 */
package app.adapter

import app.notice2.Notice
import callback.ItemListener
import notice.manager.NoticeManager

class NoticeEventHandler(
    private val noticeManager: NoticeManager
) : ItemListener {

    override fun onAdd(notice: Notice) {
        noticeManager.updateNoticePopupAgainTime(notice.uuid)
    }

    override fun onRemove(notice: Notice) {
        noticeManager.installApp(notice.downloadLinkUrl)
    }

    override fun onChange(notice: Notice) {
        noticeManager.addNoShowAlert(notice.uuid)
    }
}
