package com.rennedex.works.ptt;

/**
 * Pairs the application container with the activity component that created it.
 */
public final class ScopedDependencies {
  public final PttComponent container;

  public final ActivityComponentImpl owner;

  public ScopedDependencies(PttComponent container, ActivityComponentImpl owner) {
    this.container = container;
    this.owner = owner;
  }
}
