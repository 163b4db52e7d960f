/*
 * Builder for TalkServiceComponent: each create returns a new PttSubcomponent that shares the
 * PttComponent given at construction.
 */
package com.rennedex.works.ptt;

import talk.TalkServiceComponent;

public final class ReceiverProviderFactory implements TalkServiceComponent.Builder {
  public final PttComponent container;

  public ReceiverProviderFactory(PttComponent container) {
    this.container = container;
  }

  @Override
  public final PttSubcomponent create() {
    return new PttSubcomponent(container);
  }
}
