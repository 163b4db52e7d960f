/*
 * Supplies the activity component that HiltTestApp's retained component builds for each activity.
 * Each Injector sets a newly built UiNetworkStateBinder on WebViewLoadUrlActivity or
 * AppInfoActivity. It also hands Hilt's view-model factory a key set and a provider map, both
 * drawn from viewModels. A test fills viewModels before building an activity, and every binder
 * shares the one dismissState store.
 */
package app.base

import app.base.HiltTestApp
import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.appinfo.AppInfoInjector
import app.network.NetworkStateReceiver
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder
import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.internalFactoryFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * Until the app's graph is in the build: an application whose components are what Hilt's activity
 * component manager asks for; the activity component injects as the graph's PttAppComponent does
 * (the network-state binder over the app's NetworkStateReceiver) and makes the view models that a
 * test registers, as ViewModelFactories does.
 */
class GraphTestApp : HiltTestApp() {
    /**
     * A new Injector per call, so each activity gets its own component.
     */
    override fun activityComponent(activity: Activity): ActivityComponent = Injector()

    /**
     * Keyed by view-model class. Each provider calls its factory anew, so every request makes a
     * new instance.
     */
    val viewModels = mutableMapOf<Class<*>, () -> ViewModel>()
    /**
     * One store for the app's lifetime, shared by the binders of all activities.
     */
    private val dismissState = UiNetworkStateBinder.DismissState.Store()

    /**
     * Each call builds a new NetworkStateReceiver and binder; only the dismiss store is shared.
     */
    private fun binder() = UiNetworkStateBinder(NetworkStateReceiver(this).getNetworkStateFlowWithTimeout(), dismissState)

    private inner class Injector : ActivityComponent, GeneratedComponent, ActivityInjectCallback, AppInfoInjector,
        DefaultViewModelFactories.ActivityEntryPoint {
        override fun injectActivity(activity: WebViewLoadUrlActivity) {
            activity.networkStateBinder = binder()
        }

        override fun injectAppInfoActivity(appInfoActivity: AppInfoActivity) {
            appInfoActivity.uiNetworkStateBinder = binder()
        }

        // The keys are the viewModels map's live key set, and getHiltViewModelMap below builds a
        // fresh provider map from viewModels each time it is called.
        override fun getHiltInternalFactoryFactory() = internalFactoryFactory(viewModels.keys, object : ViewModelComponentBuilder {
            // The handle and lifecycle are ignored and the builder returns itself, so the
            // component passes neither on.
            override fun savedStateHandle(handle: SavedStateHandle) = this
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
            override fun build(): ViewModelComponent = object : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
                override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModels.mapValues { (_, make) -> Provider { make() } }
                // No assisted view models are offered.
                override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
            }
        })
    }
}
