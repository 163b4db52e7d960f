package dagger.hilt.android.internal.lifecycle

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/** Hilt's view-model factory source, whose constructor Hilt keeps to its package, as a generated component makes it. */
fun internalFactoryFactory(keys: Set<Class<*>>, builder: ViewModelComponentBuilder) =
    DefaultViewModelFactories.InternalFactoryFactory(keys.associateWith { true }, builder)
