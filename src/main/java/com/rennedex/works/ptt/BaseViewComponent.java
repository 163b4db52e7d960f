/*
 * Memberless base for the Hilt view-model component and its view-model factories entry point.
 */
package com.rennedex.works.ptt;

public abstract class BaseViewComponent implements dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.android.components.ViewModelComponent, dagger.hilt.internal.GeneratedComponent {
}
