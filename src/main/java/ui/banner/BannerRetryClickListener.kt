/*
 * Calls the banner's a method on any click, exactly as BannerActionClickListener does.
 */
package ui.banner

import android.view.View
import com.navercorp.nid.oauth.view.DownloadBanner

class BannerRetryClickListener(private val banner: DownloadBanner): View.OnClickListener {
    override fun onClick(v: View?) {
        banner.a()
    }
}
