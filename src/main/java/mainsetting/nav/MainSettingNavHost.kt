/*
 * Builds the main settings as a two-page navigation graph. The main page stacks the account, PTT,
 * audio route and about sections. The PTT gesture page is pushed on top of it and left by popping
 * the stack. The login info and app info rows leave this graph altogether.
 */
package mainsetting.nav

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.login2.LoginActivityLauncher
import audioroute.ui.AudioRouteSheet
import app.ui.section.ContactDomainGroupSelectorFragment
import app.ui.section.SectionItem
import app.ui.section.SectionWithItems
import com.rennedex.works.ptt.R
import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity
import com.rennedex.works.ptt.core.commonui.toolbar.AppToolbar
import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType
import ptt.gesture.ui.PttGestureSettingScreen
import ptt.gesture.ui.PttSettingRoute

/**
 * The main screen's settings: the account (its login info page, where the user logs out), the
 * PTT gesture, the audio route and the app info. Back on the first page calls [navigationBack].
 */
@Composable
fun MainSettingNavHost(
    modifier: Modifier = Modifier,
    launcher: LoginActivityLauncher,
    navigationBack: () -> Unit,
) {
    // Remembered so that recompositions keep the same back stack, which both destinations below
    // navigate through.
    val navController = rememberNavController()
    // Read here, in composable scope, because the app info click runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // SETTING_MAIN is the start destination, so it stays at the bottom of the back stack.
    NavHost(navController, SETTING_MAIN, modifier) {
        composable(SETTING_MAIN) {
            Column(Modifier.background(MaterialTheme.colorScheme.surface)) {
                AppToolbar(
                    title = stringResource(R.string.main_setting_title),
                    navigationButtonType = ToolbarNavigationButtonType.TYPE_BACK,
                    onNavigationClick = navigationBack,
                )
                // The account section holds one row, whose arrow hands the click to
                // launcher.showLoginInfo instead of to a destination of this graph.
                SectionWithItems(
                    sectionTitle = stringResource(R.string.main_setting_account),
                    sectionItemList = listOf(
                        SectionItem(
                            stringResource(R.string.main_setting_login_info),
                            ContactDomainGroupSelectorFragment.Arrow(launcher::showLoginInfo),
                            false,
                        ),
                    ),
                )
                // Pushes the gesture page above the main page; that page's back button pops it and
                // returns here.
                PttSettingRoute(onPttSettingClick = { navController.navigate(SETTING_PTT_GESTURE) })
                // Shown inline on the main page; it is not a destination of this graph.
                AudioRouteSheet()
                // Unlike the account row, the app info row starts AppInfoActivity itself, with an
                // explicit intent built from the context read above.
                SectionWithItems(
                    sectionTitle = stringResource(R.string.main_setting_about),
                    sectionItemList = listOf(
                        SectionItem(
                            stringResource(R.string.app_info_title),
                            ContactDomainGroupSelectorFragment.Arrow { context.startActivity(Intent(context, AppInfoActivity::class.java)) },
                            false,
                        ),
                    ),
                )
            }
        }
        // Reached only through the PTT setting click on the main page.
        composable(SETTING_PTT_GESTURE) {
            PttGestureSettingScreen(onBackButtonClick = { navController.popBackStack() })
        }
    }
}

/**
 * Route names: navigate and composable must use the same string, and each must be unique within
 * the NavHost.
 */
private const val SETTING_MAIN = "SETTING_MAIN"
private const val SETTING_PTT_GESTURE = "SETTING_PTT_GESTURE"
