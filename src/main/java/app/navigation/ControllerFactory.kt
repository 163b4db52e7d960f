package app.navigation

import routing.HostRouter
import saveable.SaveScope
import kotlin.jvm.internal.Lambda

// Saver callback that stores the state of a controller
class ControllerFactory : Lambda<Any?>(2), Function2<SaveScope, HostRouter, Any?> {
    companion object {
        /**
         * Holds no state, so one shared instance serves every saver.
         */
        val FACTORY = ControllerFactory()
    }

    override fun invoke(scope: SaveScope, controller: HostRouter): Any? {
        // The scope is not used; the saved value is whatever saveState returns.
        return controller.saveState()
    }
}
