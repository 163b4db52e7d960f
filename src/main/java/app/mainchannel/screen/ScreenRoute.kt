/*
 * Navigation entry that shows the settings nav host full screen, hands it the login launcher and
 * lets it leave by popping the outer back stack.
 */
package app.mainchannel.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.login2.LoginActivityLauncher
import mainsetting.nav.MainSettingNavHost

class ScreenRoute(
    private val screenState: LoginActivityLauncher,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // navigationBack pops the outer navController this route was built with, not the settings
        // host's own stack, so the whole settings flow closes at once.
        MainSettingNavHost(
            modifier = Modifier.fillMaxSize(),
            launcher = screenState,
            navigationBack = {
                navController.popBackStack()
            }
        )
    }
}
