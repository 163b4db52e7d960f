/*
 * Starts ShareAccountActivity with an intent built from a view configuration and an account list,
 * and holds one shared callback for UI actions. The three showShareLogin overloads differ only in
 * how a result comes back: through an ActivityResultLauncher, not at all, or through
 * onActivityResult with the given request code. The callback stays until removeUiCallback clears
 * it or setUiCallback replaces it. getInstance returns one lazily created object shared across the
 * process.
 */
package com.belmevik.worksshareaccount.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.model.ShareAccountInfo

class ShareAccountUiSupporter {

    /**
     * Nullable so the holder can be cleared; readers must handle the case where no callback is
     * set.
     */
    var shareAccountUiCallback: ShareAccountUiCallback? = null

    fun showShareLogin(
        activity: Activity,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        config: ShareAccountViewConfiguration,
        accountList: List<ShareAccountInfo>
    ) {
        activityResultLauncher.launch(
            ShareAccountActivity.createIntent(
                context = activity,
                config = config,
                accountList
            )
        )
    }

    fun showShareLogin(
        activity: Activity,
        config: ShareAccountViewConfiguration,
        accountList: List<ShareAccountInfo>
    ) {
        activity.startActivity(
            ShareAccountActivity.createIntent(
                context = activity,
                config = config,
                accountList
            )
        )
    }

    fun showShareLogin(
        activity: Activity,
        requestCode: Int,
        config: ShareAccountViewConfiguration,
        accountList: List<ShareAccountInfo>
    ) {
        activity.startActivityForResult(
            ShareAccountActivity.createIntent(
                context = activity,
                config = config,
                accountList
            ),
            requestCode
        )
    }

    fun removeUiCallback() {
        shareAccountUiCallback = null
    }

    fun setUiCallback(uiCallback: ShareAccountUiCallback) {
        shareAccountUiCallback = uiCallback
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ShareAccountUiSupporter? = null

        /**
         * Checks once without a lock and again inside it, so concurrent first calls create only
         * one instance.
         */
        fun getInstance(): ShareAccountUiSupporter =
            instance
                ?: synchronized(this) {
                    instance
                        ?: ShareAccountUiSupporter().also { instance = it }
                }
    }
}
