/*
 * Navigation entry that shows the channel list full screen and opens the settings destination from
 * its settings button.
 */
package app.mainchannel.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import launcher.SelectorLauncher as MemberSelectableLauncher

class MemberChannelRoute(
    private val launcher: MemberSelectableLauncher,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val modifier = Modifier.fillMaxSize()
        MainChannelListScreen(
            modifier = modifier,
            memberSelectableLauncher = launcher,
            onSettingButtonClick = {
                navController.currentDestination?.let {
                    // Settings opens only while CHANNEL is current, so a repeated click after
                    // leaving it does not push SETTING again; a null destination skips navigation.
                    if (it.route == "CHANNEL") {
                        navController.navigate("SETTING")
                    }
                }
            }
        )
    }
}
