package com.rennedex.works.ptt.base.entry.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.entry.nav.EntryComposables
import app.ui.entry.AuthButtons

/**
 * EntryActivity's content: the splash, which shows the login buttons once the entry state is
 * DEFAULT_LOGIN, the walk-through with its join and login buttons, and the entry dialog.
 */
@Composable
fun EntryScreen(
    navController: NavHostController,
    isDefaultLogin: Boolean,
    onLoginClick: () -> Unit,
    onJoinClick: () -> Unit,
    startDestination: String = EntryScreenType.SPLASH.name,
) {
    NavHost(navController, startDestination) {
        composable(EntryScreenType.SPLASH.name) { entry ->
            Box {
                EntryComposables.navHostContentLambda(this@composable, entry)
                if (isDefaultLogin) {
                    AuthButtons(onRegisterButtonClick = onJoinClick, onLoginButtonClick = onLoginClick)
                }
            }
        }
        composable(EntryScreenType.WALK_THROUGH.name) {
            AuthButtons(onRegisterButtonClick = onJoinClick, onLoginButtonClick = onLoginClick)
        }
    }
    app.ui.entry.EntryScreen()
}
