package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns the [ViewModel] of [modelClass] held by [viewModelStoreOwner], created with [factory]
 * when given, otherwise with the owner's default factory.
 */
public object ViewModelComposables {

    /**
     * Repeated calls with the same store and class return the instance already held in the store,
     * so it survives recomposition until the store is cleared.
     */
    @Composable
    public fun <T : ViewModel> viewModel(
        modelClass: Class<T>,
        viewModelStoreOwner: ViewModelStoreOwner,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras,
    ): T {
        // An explicit factory always takes precedence over the owner's default factory.
        val provider =
            if (factory != null) {
                ViewModelProvider.create(
                    store = viewModelStoreOwner.viewModelStore,
                    factory = factory,
                    extras = extras,
                )
            } else if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                // The given extras are passed along with the owner's default factory.
                ViewModelProvider.create(
                    store = viewModelStoreOwner.viewModelStore,
                    factory = viewModelStoreOwner.defaultViewModelProviderFactory,
                    extras = extras,
                )
            } else {
                // Owner without a default factory: use the library's default factory and extras.
                ViewModelProvider.create(
                    owner = viewModelStoreOwner,
                )
            }
        // The store is keyed by class, so an existing instance is returned instead of a new one
        // being created.
        return provider[modelClass.kotlin]
    }
}
