package app.appinfo

import androidx.lifecycle.ViewModel
import app.notice.navigation.NoticeIntentLauncher
import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity
import notice.manager.NoticeManager

class AppInfoViewModel(
    noticeRogerManager: NoticeManager,
    private val appInstallCenter: NoticeIntentLauncher
) : ViewModel() {

    /**
     * Read once when the view model is created.
     */
    private val latestUpdateVersion = noticeRogerManager.getLatestVersion()

    fun buildVersionLabel(context: AppInfoActivity): String {
        // Must match the check in isUpdateAvailable so the label and the update button agree.
        return if (this.latestUpdateVersion == "1.0.2.0") {
            context.getString(R.string.latest_version)
        } else {
            context.getString(R.string.update_available) + " " + this.latestUpdateVersion
        }
    }

    fun installLatestVersion(context: AppInfoActivity) {
        appInstallCenter.openNotice(context)
    }

    fun getAppVersionName(): String = "1.0.2.0"

    fun isUpdateAvailable(): Boolean {
        return this.latestUpdateVersion != "1.0.2.0"
    }
}
