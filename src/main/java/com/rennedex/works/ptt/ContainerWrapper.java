package com.rennedex.works.ptt;

/**
 * Holds one PttComponent reference, fixed at construction.
 */
public final class ContainerWrapper {
  public final PttComponent container;

  public ContainerWrapper(PttComponent container) {
    this.container = container;
  }
}
