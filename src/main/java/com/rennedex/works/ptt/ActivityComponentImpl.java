package com.rennedex.works.ptt;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Activity-scoped component; every instance shares the container it was given.
 */
public final class ActivityComponentImpl extends BaseComponentHost {
  public final PttComponent container;

  /**
   * self always equals this; getScopedDependencies passes it as the owner.
   */
  public final ActivityComponentImpl self = this;

  public final Provider<ActivityRetainedLifecycle> cacheProvider;

  public ActivityComponentImpl(PttComponent container) {
    this.container = container;
    // Cache the instance so every caller gets the same one
    this.cacheProvider = DoubleCheck.provider(new FreshInstanceProvider<ActivityRetainedLifecycle>());
  }

  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return cacheProvider.get();
  }

  @Override
  public final ScopedDependencies activityComponentBuilder() {
    return new ScopedDependencies(container, self);
  }

  /**
   * Returns a new RetainedLifecycleImpl on every call whatever T is, so T must be a type
   * RetainedLifecycleImpl satisfies.
   */
  public static final class FreshInstanceProvider<T> implements Provider<T> {
    @Override
    public final T get() {
      return (T) (new RetainedLifecycleImpl());
    }
  }
}
