/*
 * Shows the app info screen and its legal notice page inside one activity, using a small Compose
 * NavHost. The MAIN route shows version details and update controls taken from the activity-scoped
 * AppInfoViewModel. Its link pushes LEGAL_NOTICE, whose back button pops to MAIN. Back from MAIN
 * finishes the activity. Both entering and finishing play custom slide animations.
 */
package com.rennedex.works.ptt.base.main.setting.appinfo

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.appinfo.AppInfoBaseActivity
import app.appinfo.AppInfoContent
import app.appinfo.AppInfoViewModel
import com.rennedex.works.ptt.R
import dagger.hilt.android.AndroidEntryPoint
import legalnotice.ui.LegalNoticeScreen
import theme.AppFrame

@AndroidEntryPoint
class AppInfoActivity : AppInfoBaseActivity() {

    /**
     * Any path that calls finish, including the MAIN back button, gets the exit slide, because the
     * transition is set right after super.finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.appinfo_slide_out_left, R.anim.appinfo_slide_out_right)
    }

    /**
     * Created lazily on first access and kept across configuration changes for the life of this
     * activity.
     */
    private val appInfoViewModel by viewModels<AppInfoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set at creation so the screen slides in from the right instead of using the default
        // transition.
        overridePendingTransition(R.anim.appinfo_slide_in_right, R.anim.appinfo_slide_out_left)

        setContent {
            AppFrame {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.surface
                ) {
                    // The controller is remembered, so it and its back stack survive
                    // recomposition.
                    val navController = rememberNavController()

                    NavHost(navController = navController, startDestination = MAIN) {
                        composable(route = MAIN) {
                            // The view model getters are called while composing, so the update
                            // button and labels reflect their values only as of the last
                            // recomposition.
                            AppInfoContent(
                                onBackButtonClick = { finish() },
                                showUpdateButton = appInfoViewModel.isUpdateAvailable(),
                                onUpdateClick = { appInfoViewModel.installLatestVersion(this@AppInfoActivity) },
                                currentVersion = appInfoViewModel.getAppVersionName(),
                                latestVersion = appInfoViewModel.buildVersionLabel(this@AppInfoActivity),
                                onLinkClick = { navController.navigate(LEGAL_NOTICE) }
                            )
                        }
                        composable(route = LEGAL_NOTICE) {
                            LegalNoticeScreen(
                                modifier = Modifier.fillMaxSize(),
                                onBackButtonClick = { navController.popBackStack() }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * These routes must match between each composable registration and navigate call, since
     * navigation matches the strings exactly.
     */
    companion object {
        private const val MAIN = "MAIN"
        private const val LEGAL_NOTICE = "LEGAL_NOTICE"
    }
}
