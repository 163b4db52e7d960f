/*
 * Builds HostRouter controllers and keeps one across saved state in Compose. The remembered
 * controller is keyed on the navigators and first created via ContextControllerFactory. It is
 * saved with saveState and restored by building a fresh controller and applying the bundle. Every
 * controller comes from createNavController, which preinstalls three navigators.
 */
package app.navigation

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.allViews
import app.R
import routing.HostRouter
import routing.RouteNavigator
import saveable.StateSaver
import statesave.SaveableState
import viewtags.ReleaseListenerHolder

object NavControllerUtil {

    @Composable
    fun rememberNavController(vararg navigators: RouteNavigator): HostRouter {
        val context = LocalContext.current
        val factory = BundleControllerFactory(context)
        val controller = SaveableState.rememberSaveable(
            *navigators,
            saver = StateSaver(ControllerFactory.FACTORY, factory),
            init = ContextControllerFactory(context)
        ) as HostRouter
        // Runs on every composition, adding the caller's navigators on top of the defaults.
        navigators.forEach { navigator ->
            controller.navigatorProvider().addNavigator(navigator)
        }
        return controller
    }

    fun createNavController(context: Context): HostRouter {
        val navController = HostRouter(context)
        navController.navigatorProvider().addNavigator(ProviderNavigator(navController.navigatorProvider()))
        navController.navigatorProvider().addNavigator(ComposeNavigator())
        navController.navigatorProvider().addNavigator(AuxiliaryNavigator())
        return navController
    }

    fun getOrCreateHolder(view: View): ReleaseListenerHolder =
        (view.getTag(R.id.pooling_container_listener_holder_tag) as ReleaseListenerHolder?)
            ?: ReleaseListenerHolder().also { view.setTag(R.id.pooling_container_listener_holder_tag, it) }

    fun disposeViewTree(view: View): Unit {
        // allViews covers the view and all its descendants; a view without a holder gets a new one
        // before release.
        view.allViews.forEach { getOrCreateHolder(it).release() }
    }
}
