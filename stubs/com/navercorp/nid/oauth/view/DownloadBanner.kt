// Stand-in for the social-login SDK's download banner (the SDK is not fetched): the view that asks
// the user to install the login app; the app's banner click listeners (ui/banner) drive it.
package com.navercorp.nid.oauth.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout

class DownloadBanner(context: Context, private val storeUri: Uri) : LinearLayout(context) {
    /** The banner's action: opens the login app's store page. */
    fun a() {
        context.startActivity(Intent(Intent.ACTION_VIEW, storeUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
