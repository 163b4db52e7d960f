package com.rennedex.works.ptt.core.commonui.base

import androidx.activity.ComponentActivity
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder

/**
 * A Compose screen that shows the network-state banner; the app's graph injects the binder.
 */
open class BaseComponentActivity : ComponentActivity() {
    lateinit var uiNetworkStateBinder: UiNetworkStateBinder
}
