/*
 * Supplies a navigation destination body that ignores its back-stack entry and always shows
 * CaptureGuideScreen.
 */
package app.entry.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.ui.entry.CaptureGuideScreen

object EntryComposables {

    val navHostContentLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CaptureGuideScreen()
    }
}
