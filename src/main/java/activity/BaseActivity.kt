package activity

import androidx.appcompat.app.AppCompatActivity
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder

/**
 * The app's AppCompat activity base; the graph injects the network-state binder.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var networkStateBinder: UiNetworkStateBinder
}
