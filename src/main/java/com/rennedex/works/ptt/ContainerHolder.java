package com.rennedex.works.ptt;

/**
 * Holds one PttComponent reference, fixed at construction.
 */
public final class ContainerHolder {
  public final PttComponent container;

  public ContainerHolder(PttComponent container) {
    this.container = container;
  }
}
