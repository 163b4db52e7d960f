package app.mainchannel.screen

import android.view.WindowInsets
import android.view.WindowInsetsController

/** API 30+ side of the main screen's insets: the status and navigation bars stay shown. */
object InsetsControllerHelper {
    fun configure(controller: WindowInsetsController) {
        controller.show(WindowInsets.Type.systemBars())
    }
}
