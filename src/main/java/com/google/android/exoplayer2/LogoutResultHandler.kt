/*
 * Reacts to an activity result for a LoginInfoFragment: result code -1 with an attached activity
 * hides loading, sets a logout result intent for SuccessChangeAccount, and finishes the activity.
 */
package com.google.android.exoplayer2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.login.LoginManager
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.ui.info.LoginInfoFragment

class LogoutResultHandler(private val target: Any) : ActivityResultCallback<ActivityResult> {

  override fun onActivityResult(result: ActivityResult) {
    val fragment = target as LoginInfoFragment
    // Any other code, or a fragment with no activity, changes nothing.
    if (result.resultCode == -1) {
      val account = LogoutResult.SuccessChangeAccount
      val activity = fragment.activity
      if (activity != null) {
        fragment.hideLoading()
        activity.setResult(-1, LoginManager.createLogoutResultIntent(account))
        activity.finish()
      }
    }
  }
}
