package mainsetting.nav

import androidx.lifecycle.ViewModel
import notice.manager.NoticeManager

/** The main settings' view model (ViewModelFactories' slot 11): the settings read the notice manager. */
class RogerNoticeViewModel(val noticeManager: NoticeManager) : ViewModel()
