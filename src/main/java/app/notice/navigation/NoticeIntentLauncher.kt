/*
 * Opens a URL, or the latest update notice's download link, with an ACTION_VIEW intent. Both entry
 * points skip an activity that is finishing or destroyed and build the intent through one helper.
 * They start it only when some activity resolves it, so a missing handler does nothing instead of
 * throwing.
 */
package app.notice.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.navigation.UrlLauncher
import com.rennedex.works.feature.notice.preference.NoticePreference
import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity

/**
 * 업데이트 링크를 열기 위한 공통 Intent 생성 및 실행 유틸리티입니다.
 */
class NoticeIntentLauncher(
  private val noticePreferences: NoticePreference,
) : UrlLauncher {
  override fun openUrl(context: Context?, url: String?) {
    // Activity 에서 파괴된 상태의 컨텍스트가 넘어오면 라우팅을 시도하지 않음.
    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
      return
    }
    val intent = buildViewIntent(url)
    if (context != null && intent.resolveActivity(context.packageManager) != null) {
      context.startActivity(intent)
    }
  }

  fun openNotice(activity: AppInfoActivity?) {
    // Activity 에서 파괴된 상태의 컨텍스트가 넘어오면 라우팅을 시도하지 않음.
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
      return
    }

    val notice = noticePreferences.getLatestUpdateNotice()
    val intent = buildViewIntent(notice?.downloadLinkUrl)
    if (activity != null && intent.resolveActivity(activity.packageManager) != null) {
      activity.startActivity(intent)
    }
  }

  private fun buildViewIntent(url: String?): Intent {
    // A null or empty URL falls back to a fixed market URI. For example, a notice with no
    // downloadLinkUrl still opens something.
    val targetUrl = url?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
      ?: Uri.parse("market://details?id=com.example.app")
    return Intent(Intent.ACTION_VIEW, targetUrl).apply {
      // NEW_TASK lets openUrl start the intent from a non-Activity Context.
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
  }
}
