package com.rennedex.works.ptt;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Groups the container, activity scope and app component, all fixed at construction; builds the
 * fragment component (ContactsSubcomponent) of the fragment it is given.
 */
public final class DependencyBundle implements FragmentComponentBuilder {
  public final PttComponent container;

  public final ActivityComponentImpl scopes;

  public final PttAppComponent helper;

  private Fragment fragment;

  public DependencyBundle(PttComponent container, ActivityComponentImpl scopes,
      PttAppComponent helper) {
    this.container = container;
    this.scopes = scopes;
    this.helper = helper;
  }

  @Override
  public DependencyBundle fragment(Fragment fragment) {
    this.fragment = fragment;
    return this;
  }

  @Override
  public FragmentComponent build() {
    return new ContactsSubcomponent(container, scopes, helper, fragment);
  }
}
