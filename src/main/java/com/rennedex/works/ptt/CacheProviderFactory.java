/*
 * Builder for ContactsServiceComponent: each create returns a new ContactApiModule over the single
 * PttComponent given at construction.
 */
package com.rennedex.works.ptt;

import contacts.ContactsServiceComponent;

public final class CacheProviderFactory implements ContactsServiceComponent.Builder {
  public final PttComponent container;

  public CacheProviderFactory(PttComponent container) {
    this.container = container;
  }

  @Override
  public final ContactApiModule create() {
    return new ContactApiModule(container);
  }
}
