/*
 * Activity component builder that ActivityComponentImpl.activityComponentBuilder creates with the
 * container and itself. The activity method stores the activity, and build makes a PttAppComponent
 * from all three.
 */
package com.rennedex.works.ptt;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class ScopedDependencies implements ActivityComponentBuilder {
  public final PttComponent container;

  public final ActivityComponentImpl owner;

  public ScopedDependencies(PttComponent container, ActivityComponentImpl owner) {
    this.container = container;
    this.owner = owner;
  }

  /**
   * Stays null unless activity is called before build.
   */
  private Activity activity;

  @Override
  public ScopedDependencies activity(Activity activity) {
    this.activity = activity;
    return this;
  }

  @Override
  public ActivityComponent build() {
    return new PttAppComponent(container, owner, activity);
  }
}
