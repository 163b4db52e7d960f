/*
 * Hilt builder for activity-retained components. Its build returns a new ActivityComponentImpl
 * over the stored PttComponent, and that component caches one RetainedLifecycleImpl for as long as
 * it exists.
 */
package com.rennedex.works.ptt;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class ContainerWrapper implements ActivityRetainedComponentBuilder {
  public final PttComponent container;

  public ContainerWrapper(PttComponent container) {
    this.container = container;
  }

  @Override
  public ContainerWrapper savedStateHandleHolder(SavedStateHandleHolder holder) {
    return this;
  }

  @Override
  public ActivityRetainedComponent build() {
    return new ActivityComponentImpl(container);
  }
}
