/*
 * Builds the entry screen's Compose tree for one activity: a full-size surface holding a
 * navigation host, an entry screen and a permission dialog. A local flag drives the dialog. The
 * callback given to activity.screenContent sets it to true, and the dialog's dismiss sets it back
 * to false. The walkthrough route reads the view model's isNoticeEnabled flow to decide whether
 * notice alerts show.
 */
package com.rennedex.works.ptt.base.entry

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.entry.nav.EntryComposables
import app.entry.nav.PermissionDialog
import app.ui.entry.AuthButtons
import app.ui.entry.EntryScreen
import notice.compose.NoticeAlertScreens

/**
 * Implements the composable function type directly, so an instance can be passed wherever
 * composable content is expected. All state and callbacks are read from the held activity.
 */
internal class EntryScaffoldLambda(
    private val activity: EntryActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            // This single remembered controller goes to both screenContent and NavHost, so both
            // act on the same back stack.
            val navController = rememberNavController()

            // Controls whether the permission dialog is shown
            val isNoticeDisplay = remember { mutableStateOf(false) }
            // Collecting as state recomposes this scope on each emission, which keeps the notice
            // visibility below current.
            val loginState = activity.entryViewModel.isNoticeEnabled.collectAsState()

            // The callback passed here sets the dialog flag, showing the permission dialog.
            activity.screenContent(navController) { isNoticeDisplay.value = true }

            // The start route comes from the launching intent and falls back to "SPLASH" when the
            // extra is absent. A supplied value is expected to match one of the routes declared
            // below.
            NavHost(
                navController,
                activity.intent.getStringExtra("INTENT_START_DESTINATION")
                    ?: "SPLASH",
            ) {
                composable("SPLASH", content = EntryComposables.lambda1)
                composable("WALK_THROUGH") {
                    AuthButtons(
                        navigateToQuickLogin = activity::startRegisterActivity,
                        navigateToPrevLogin = activity::startLoginActivity,
                    )
                    // Visibility is the inverse of the flow: once isNoticeEnabled emits true,
                    // isVisible becomes false.
                    NoticeAlertScreens(
                        noticeListener = activity.noticeAlertListener,
                        isVisible = !loginState.value,
                    )
                }
            }

            // Emitted after NavHost inside the same Surface, so it is laid out in addition to the
            // current route's content.
            EntryScreen()

            // Reading the flag here subscribes this scope to it. When the screenContent callback
            // sets it to true, recomposition passes showDialog = true.
            val isNoticeShowing = isNoticeDisplay.value

            // When permissions are missing, the dialog delegates to the activity's
            // checkRequiredPermissions.
            PermissionDialog(
                modifier = Modifier,
                showDialog = isNoticeShowing,
                onDismiss = { isNoticeDisplay.value = false },
                onPermissionsMissing = activity::checkRequiredPermissions,
            )
        }
    }
}
