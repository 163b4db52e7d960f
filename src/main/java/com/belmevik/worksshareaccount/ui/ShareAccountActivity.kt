/*
 * Shows a Compose list of shared accounts passed in by intent, and turns the view model's events
 * into activity results or a confirmation dialog. Callers build the launching intent with
 * createIntent, which stores the configuration and account list under the keys that onCreate reads
 * back. onCreate loads those extras, seeds the view model, sets the content and then starts four
 * collectors, each active only while the activity is started. Selecting or adding an account ends
 * the activity with RESULT_OK and an action code. Removing an account first asks for confirmation,
 * and the dialog's positive callback passes the stored id back to the view model.
 */
package com.belmevik.worksshareaccount.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belmevik.worksshareaccount.R
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.model.ShareAccountActionType
import com.belmevik.worksshareaccount.model.ShareAccountInfo
import com.belmevik.worksshareaccount.ui.component.ShareAccountListScreen
import dialog.CommonDialogFragment
import kotlinx.coroutines.launch

class ShareAccountActivity : AppCompatActivity(), CommonDialogFragment.Listener {
    /**
     * Replaced in onCreate by the intent's configuration. This default instance stays only when no
     * config extra was passed.
     */
    private var shareAccountViewConfiguration = ShareAccountViewConfiguration()

    /**
     * Scoped to this activity by viewModels(), so the same instance survives configuration changes
     * and is shared by the screen and the event collectors.
     */
    val viewModel: ShareAccountViewModel by viewModels()

    private fun initView() {
        setContent {
            ShareAccountListScreen(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(2131099877))
                    .safeDrawingPadding(),
                config = shareAccountViewConfiguration,
                viewModel = viewModel,
            )
        }
    }

    private fun initViewModel() {
        // A missing extra gives an empty list instead of null, so init always receives a list.
        val accountList = intent.getParcelableArrayListExtra<ShareAccountInfo>(BUNDLE_KEY_ACCOUNT_LIST) ?: arrayListOf()
        viewModel.init(accountList)
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the activity drops below STARTED and resumes
            // on return, so no event finishes the activity or shows a dialog while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.closeEvent.collect {
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.addOtherAccountEvent.collect {
                    val intent =
                        Intent().apply {
                            putExtra(EXTRA_ACTION_TYPE, ShareAccountActionType.ADD.code)
                        }

                    // Only the ADD action code is returned, with no account data.
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each event splits into id and username, which are returned with the SELECT code
                // under the EXTRA_SHARE_ACCOUNT_* keys.
                viewModel.loginShareAccountEvent.collect { (id, username) ->
                    val intent =
                        Intent().apply {
                            putExtra(EXTRA_ACTION_TYPE, ShareAccountActionType.SELECT.code)
                            putExtra(EXTRA_SHARE_ACCOUNT_ID, id)
                            putExtra(EXTRA_SHARE_ACCOUNT_USERNAME, username)
                        }

                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only the id goes into the action bundle, and the username appears just in the
                // dialog message. The dialog hands this bundle back to onClickPositiveButton,
                // which is how the confirmed id reaches removeShareAccount.
                viewModel.removeShareAccountEvent.collect { (id, username) ->
                    val bundle =
                        bundleOf(
                            ALERT_BUNDLE_KEY_REMOVE_ID to id,
                        )

                    CommonDialogFragment
                        .Builder(ALERT_DIALOG_REMOVE_SHARE_ACCOUNT)
                        .setTitleResourceId(R.string.share_account_delete_confirm)
                        .setMessage(applicationContext.getString(R.string.share_account_delete_confirm_message, username))
                        .setPositiveButtonResourceId(R.string.share_account_delete_confirm_ok)
                        .useDefaultNegativeButton()
                        .setActionBundle(bundle)
                        .build()
                        .show(supportFragmentManager, CommonDialogFragment.tag)
                }
            }
        }
    }

    /**
     * Dismissing or cancelling the dialog leaves the list unchanged.
     */
    override fun onClickNegativeButton(dialogId: Int) = Unit

    /**
     * Acts only for the removal dialog and only when the bundle holds a string id. Any other
     * dialog or a missing id is ignored, so nothing is removed without confirmation.
     */
    override fun onClickPositiveButton(dialogId: Int, actionBundle: Bundle?) {
        if (dialogId == ALERT_DIALOG_REMOVE_SHARE_ACCOUNT && actionBundle != null) {
            val removeId = actionBundle.getString(ALERT_BUNDLE_KEY_REMOVE_ID)

            if (removeId != null) {
                viewModel.removeShareAccount(removeId)
            }
        }
    }

    override fun onCancel(dialogId: Int) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!intent.hasExtra(BUNDLE_KEY_ACCOUNT_LIST)) {
            finish()
        }

        shareAccountViewConfiguration = intent.getParcelableExtra(BUNDLE_KEY_CONFIG) ?: ShareAccountViewConfiguration()

        // Seeding the view model before setContent lets the first composition read the passed
        // accounts.
        initViewModel()
        initView()
        observeEvents()
    }

    companion object {
        const val EXTRA_ACTION_TYPE = "EXTRA_ACTION_TYPE"
        const val EXTRA_SHARE_ACCOUNT_ID = "EXTRA_SHARE_ACCOUNT_ID"
        const val EXTRA_SHARE_ACCOUNT_USERNAME = "EXTRA_SHARE_ACCOUNT_USERNAME"

        const val BUNDLE_KEY_ACCOUNT_LIST = "BUNDLE_KEY_ACCOUNT_LIST"
        const val BUNDLE_KEY_CONFIG = "BUNDLE_KEY_CONFIG"

        /**
         * Identifies the removal dialog in the listener callbacks.
         */
        private const val ALERT_DIALOG_REMOVE_SHARE_ACCOUNT = 1000
        private const val ALERT_BUNDLE_KEY_REMOVE_ID = "ALERT_BUNDLE_KEY_REMOVE_ID"

        fun createIntent(context: Context, config: ShareAccountViewConfiguration, accountList: List<ShareAccountInfo>): Intent {
            return Intent(context, ShareAccountActivity::class.java).apply {
                putExtra(BUNDLE_KEY_CONFIG, config)
                // Copied into an ArrayList because putParcelableArrayListExtra takes that concrete
                // type.
                putParcelableArrayListExtra(BUNDLE_KEY_ACCOUNT_LIST, ArrayList(accountList))

                // Together these flags make a launch reuse an existing instance in the task and
                // clear the activities above it, instead of stacking a second copy.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
