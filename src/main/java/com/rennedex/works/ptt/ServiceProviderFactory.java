/*
 * Builder for MessageServiceComponent: each create returns a new MessageChannelSubcomponent over
 * the PttComponent held since construction.
 */
package com.rennedex.works.ptt;

import message.MessageServiceComponent;

public final class ServiceProviderFactory implements MessageServiceComponent.Builder {
  public final PttComponent container;

  public ServiceProviderFactory(PttComponent container) {
    this.container = container;
  }

  @Override
  public final MessageChannelSubcomponent create() {
    return new MessageChannelSubcomponent(container);
  }
}
