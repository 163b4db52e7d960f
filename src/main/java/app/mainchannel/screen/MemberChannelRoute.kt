package app.mainchannel.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import memberselect.MemberSelectableLauncher

class MemberChannelRoute(
    private val launcher: MemberSelectableLauncher,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val modifier = f_2.c(Modifier)
        MainChannelListScreen(
            modifier = modifier,
            memberSelectableLauncher = launcher,
            onSettingButtonClick = {
                navController.currentDestination?.let {
                    // Navigating only while on CHANNEL means a second tap, made after the route
                    // has already changed to SETTING, pushes no duplicate.
                    if (it.route == "CHANNEL") {
                        navController.navigate("SETTING")
                    }
                }
            }
        )
    }
}
