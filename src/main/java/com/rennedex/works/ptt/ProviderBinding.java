/*
 * Hilt view-model component builder. A caller sets the SavedStateHandle, then build creates a
 * ViewModelFactories component from the container, the activity-retained scope and that handle.
 */
package com.rennedex.works.ptt;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ProviderBinding implements ViewModelComponentBuilder {
  public final PttComponent container;

  public final ActivityComponentImpl scopes;

  /**
   * Null until savedStateHandle is called. Build passes whatever is set at that moment, so the
   * handle must be set first.
   */
  private SavedStateHandle savedStateHandle;

  public ProviderBinding(PttComponent container, ActivityComponentImpl scopes) {
    this.container = container;
    this.scopes = scopes;
  }

  @Override
  public ProviderBinding savedStateHandle(SavedStateHandle handle) {
    this.savedStateHandle = handle;
    return this;
  }

  @Override
  public ProviderBinding viewModelLifecycle(ViewModelLifecycle lifecycle) {
    return this;
  }

  /** One view-model component per view model, over the handle that the factory gave. */
  @Override
  public ViewModelComponent build() {
    return new ViewModelFactories(container, scopes, savedStateHandle);
  }
}
