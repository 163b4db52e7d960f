package com.rennedex.works.ptt;

/**
 * Groups the container, activity scope and app component, all fixed at construction.
 */
public final class DependencyBundle {
  public final PttComponent container;

  public final ActivityComponentImpl scopes;

  public final PttAppComponent helper;

  public DependencyBundle(PttComponent container, ActivityComponentImpl scopes,
      PttAppComponent helper) {
    this.container = container;
    this.scopes = scopes;
    this.helper = helper;
  }
}
