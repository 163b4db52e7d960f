package com.rennedex.works.core.commonui.network

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.rennedex.works.core.commonui.widget.LocalNotificationLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Shows a screen's network-state banner: hands [StateConsumer.render] the latest network state
 * together with whether the user dismissed the banner, while the screen is started.
 */
class UiNetworkStateBinder(
    private val networkStates: Flow<UiNetworkState>,
    private val dismissStore: DismissState.Store,
) {
    /**
     * The two values that a banner is drawn from.
     */
    data class CombinedState(
        val state: UiNetworkState,
        val dismissState: DismissState,
    )

    enum class DismissState {
        SHOWN,
        DISMISSED;

        /**
         * Holds the dismiss state for the whole app, so a banner closed on one screen stays
         * closed on the others.
         */
        class Store {
            private val _state = MutableStateFlow(SHOWN)
            val state: StateFlow<DismissState> = _state.asStateFlow()

            fun update(value: DismissState) {
                _state.value = value
            }
        }
    }

    fun interface StateConsumer {
        suspend fun render(state: CombinedState)
    }

    fun bind(lifecycleOwner: LifecycleOwner, stateConsumer: StateConsumer): Job {
        val combineStates = CombineStatesFunction()
        val combinedStates = combine(networkStates, dismissStore.state) { state, dismissState ->
            combineStates.combine(state, dismissState)
        }
        return lifecycleOwner.lifecycleScope.launch {
            LifecycleCollector(lifecycleOwner, combinedStates, stateConsumer).collect()
        }
    }

    /**
     * Shows [messageId] in [layout] while the network is down and the banner is not dismissed, and
     * hides it otherwise; closing the banner by hand dismisses it on every screen.
     */
    fun bind(lifecycleOwner: LifecycleOwner, layout: LocalNotificationLayout, @StringRes messageId: Int): Job {
        layout.setOnLocalNotificationListener(object : LocalNotificationLayout.OnLocalNotificationListener {
            override fun onDismiss(userAction: Boolean) {
                if (userAction) dismiss()
            }
        })
        return bind(lifecycleOwner) { (state, dismissState) ->
            if (state == UiNetworkState.STATE_DISCONNECTED && dismissState == DismissState.SHOWN) {
                layout.show(layout.context.getString(messageId))
            } else {
                layout.dismiss(userAction = false, animate = false)
            }
        }
    }

    fun dismiss() {
        dismissStore.update(DismissState.DISMISSED)
    }
}
