package app.navigation

import android.content.Context
import android.os.Bundle
import routing.Router
import kotlin.jvm.internal.Lambda

// Saver callback that restores a controller from its saved bundle
class BundleControllerFactory(val context: Context) : Lambda<Router>(1), Function1<Bundle, Router> {
    override fun invoke(bundle: Bundle): Router {
        val controller = NavControllerUtil.createNavController(context)
        // createNavController has already added the default navigators before the saved bundle is
        // applied.
        controller.restoreState(bundle)
        return controller
    }
}
