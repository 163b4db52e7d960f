/*
 * Sets up a slide-from-bottom navigation host with a CHANNEL and a SETTING destination that share
 * one remembered controller. CHANNEL shows MemberChannelRoute built with the member selector
 * launcher, SETTING shows ScreenRoute built with the login launcher, and both receive the
 * controller.
 */
package app.mainchannel.screen

import androidx.compose.runtime.Composable
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.login2.LoginActivityLauncher
import app.navigation.SlideFromBottomNavHost
import launcher.SelectorLauncher as MemberSelectableLauncher

@Composable
fun ChatNavGraph(
    memberSelectableLauncher: MemberSelectableLauncher,
    loginActivityLauncher: LoginActivityLauncher
) {
    val navController = rememberNavController()
    SlideFromBottomNavHost(
        navController,
        "CHANNEL",
        "SETTING"
    ) {
        composable(
            route = "CHANNEL"
        ) {
            // MemberChannelRoute returns a value that is then invoked with the destination's
            // receiver scope and back-stack entry; ScreenRoute below is used the same way.
            MemberChannelRoute(memberSelectableLauncher, navController)(this, it)
        }
        composable(
            route = "SETTING"
        ) {
            ScreenRoute(loginActivityLauncher, navController)(this, it)
        }
    }
}
