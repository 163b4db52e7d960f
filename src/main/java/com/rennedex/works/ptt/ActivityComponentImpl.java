package com.rennedex.works.ptt;

import cache.RetainedCache;
import viewmodel.RetainedCacheImpl;

/**
 * Activity-scoped component; every instance shares the container it was given.
 */
public final class ActivityComponentImpl extends BaseComponentHost {
  public final PttComponent container;

  /**
   * self always equals this; getScopedDependencies passes it as the owner.
   */
  public final ActivityComponentImpl self = this;

  public final dagger.internal.c_2<RetainedCache> cacheProvider;

  public ActivityComponentImpl(PttComponent container) {
    this.container = container;
    // Cache the instance so every caller gets the same one
    this.cacheProvider = dagger.internal.a_2.b(new FreshInstanceProvider<RetainedCache>());
  }

  @Override
  public final RetainedCache getCache() {
    return cacheProvider.get();
  }

  @Override
  public final ScopedDependencies getScopedDependencies() {
    return new ScopedDependencies(container, self);
  }

  /**
   * Returns a new RetainedCacheImpl on every call whatever T is, so T must be a type
   * RetainedCacheImpl satisfies.
   */
  public static final class FreshInstanceProvider<T> implements dagger.internal.c_2<T> {
    @Override
    public final T get() {
      return (T) (new RetainedCacheImpl());
    }
  }
}
