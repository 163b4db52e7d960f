/*
 * Wraps NavHost so that only moves into or out of one route animate. Entering is judged by the
 * destination being entered and popping by the destination being left, so navigating to the
 * sliding route slides it up and popping it slides it down. Exit and pop-enter are always None, so
 * the screen underneath stays still.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/**
 * A nav host whose [slidingRoute] comes in from the bottom over [startDestination] and leaves
 * downwards; the other routes change without animation.
 */
@Composable
fun SlideFromBottomNavHost(
    navController: NavHostController,
    startDestination: String,
    slidingRoute: String,
    builder: NavGraphBuilder.() -> Unit,
) {
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = {
            if (targetState.destination.route == slidingRoute) {
                // Up brings the content in from the bottom edge.
                slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up)
            } else EnterTransition.None
        },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = {
            if (initialState.destination.route == slidingRoute) {
                // Only a pop of the sliding route slides; navigating forward away from it uses
                // exitTransition and so does not animate.
                slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down)
            } else ExitTransition.None
        },
        builder = builder,
    )
}
