/*
 * Calls the banner's a method on any click and ignores the clicked view.
 */
package ui.banner

import android.view.View
import com.navercorp.nid.oauth.view.DownloadBanner

class BannerActionClickListener(private val banner: DownloadBanner): View.OnClickListener {
    override fun onClick(v: View?) {
        banner.a()
    }
}
