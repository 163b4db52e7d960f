package com.rennedex.works.ptt;

import builder.ChildComponentBuilder;

/**
 * Child component builder keeping the container and activity scope it was given.
 */
public final class ProviderBinding implements ChildComponentBuilder {
  public final PttComponent container;

  public final ActivityComponentImpl scopes;

  public ProviderBinding(PttComponent container, ActivityComponentImpl scopes) {
    this.container = container;
    this.scopes = scopes;
  }
}
