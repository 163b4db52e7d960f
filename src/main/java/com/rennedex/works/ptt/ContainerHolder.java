/*
 * Hilt service component builder; every build makes a new PttServiceSubcomponent over the stored
 * PttComponent.
 */
package com.rennedex.works.ptt;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

public final class ContainerHolder implements ServiceComponentBuilder {
  public final PttComponent container;

  public ContainerHolder(PttComponent container) {
    this.container = container;
  }

  @Override
  public ContainerHolder service(Service service) {
    return this;
  }

  @Override
  public ServiceComponent build() {
    return new PttServiceSubcomponent(container);
  }
}
