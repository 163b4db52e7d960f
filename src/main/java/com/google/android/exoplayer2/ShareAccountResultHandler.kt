/*
 * Turns a share-account activity result into a ShareAccountResult and acts on it for a
 * LoginEntryFragment. The result code and intent extras are first mapped to Select, Add, Cancel or
 * Failure. Select then re-logs in with a saved token or opens login, and Add opens login with no
 * username. Failure or Cancel finishes the host activity.
 */
package com.google.android.exoplayer2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.belmevik.workslogin.model.ShareAccountResult
import com.belmevik.workslogin.ui.LoginEntryFragment
import com.belmevik.worksshareaccount.model.ShareAccountActionType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.login.flow.LoginExceptionHandler
import app.login.flow.ReLoginCoroutine

/**
 * target must be a LoginEntryFragment; any other type throws ClassCastException.
 */
class ShareAccountResultHandler(private val target: Any) : ActivityResultCallback<ActivityResult> {

  override fun onActivityResult(result: ActivityResult) {
    val fragment = target as LoginEntryFragment
    // The handled flag and the hidden loading are set before parsing, so they hold even on
    // failure.
    fragment.shareLoginHandled = true
    fragment.hideLoading()

    val shareAccountResult: ShareAccountResult = when (result.resultCode) {
      -1 -> {
        // A missing intent or extra gives null, which falls to the "doesn't exist" failure below.
        val actionType = result.data?.getStringExtra("EXTRA_ACTION_TYPE")
        if (!actionType.isNullOrEmpty()) {
          // Any type from find other than ADD or SELECT becomes the invalid-type failure.
          when (ShareAccountActionType.find(actionType)) {
            ShareAccountActionType.ADD -> ShareAccountResult.Add
            ShareAccountActionType.SELECT -> {
              // Missing id or username extras default to empty strings rather than failing.
              val id = result.data?.getStringExtra("EXTRA_SHARE_ACCOUNT_ID") ?: ""
              val username = result.data?.getStringExtra("EXTRA_SHARE_ACCOUNT_USERNAME") ?: ""
              ShareAccountResult.Select(id, username)
            }
            else -> ShareAccountResult.Failure(
              com.belmevik.workslogin.model.Error(message = "invalid share action type")
            )
          }
        } else {
          ShareAccountResult.Failure(
            com.belmevik.workslogin.model.Error(message = "share action type doesn't exist")
          )
        }
      }
      // Code 0 is a cancel, and any code other than -1 or 0 is a parse failure.
      0 -> ShareAccountResult.Cancel
      else -> ShareAccountResult.Failure(
        com.belmevik.workslogin.model.Error(message = "Failed Parse ShareAccount Result")
      )
    }

    when (shareAccountResult) {
      is ShareAccountResult.Select -> {
        val id = shareAccountResult.id
        val username = shareAccountResult.username
        // A blank or missing saved token for this id calls navigateToLogin with the username
        // instead.
        val savedToken = fragment.getViewModel().getUserToken(id)
        if (!savedToken.isNullOrBlank()) {
          // Re-login with the saved account on the main thread; failures are handled by the exception handler.
          val exceptionHandler = LoginExceptionHandler(CoroutineExceptionHandler.Key, fragment, username)
          CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
            ReLoginCoroutine(fragment, savedToken, username).run()
          }
        } else {
          fragment.navigateToLogin(username)
        }
      }
      is ShareAccountResult.Add -> fragment.navigateToLogin(null)
      is ShareAccountResult.Failure, is ShareAccountResult.Cancel -> fragment.activity?.finish()
    }
  }
}
