package app.navigation

import android.content.Context
import routing.HostRouter
import kotlin.jvm.internal.Lambda

// Creates the initial controller for the given context
class ContextControllerFactory(val context: Context) : Lambda<HostRouter>(0), Function0<HostRouter> {
    override fun invoke(): HostRouter {
        // Passed as init to rememberSaveable in NavControllerUtil.
        return NavControllerUtil.createNavController(context)
    }
}
