/*
 * Hides the banner on any click; setting isVisible to false through the androidx extension sets
 * its visibility to GONE.
 */
package ui.banner

import android.view.View
import androidx.core.view.isVisible
import com.navercorp.nid.oauth.view.DownloadBanner

class BannerHideClickListener(private val banner: DownloadBanner): View.OnClickListener {
    override fun onClick(v: View?) {
        banner.isVisible = false
    }
}
