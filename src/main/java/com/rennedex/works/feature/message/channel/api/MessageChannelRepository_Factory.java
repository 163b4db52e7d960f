/*
 * Dagger factory that creates a new MessageChannelRepository on every get, handing it the API
 * client and the MessageChannelCache from the two providers.
 */
package com.rennedex.works.feature.message.channel.api;

import javax.inject.Provider;

import app.messagechannel.MessageChannelCache;

import dagger.internal.Factory;

public final class MessageChannelRepository_Factory implements Factory {
  private Provider<MessageChannelApiClient> apiClientProvider;

  /**
   * Supplies the MessageChannelCache, the repository's second constructor argument.
   */
  private Provider<MessageChannelCache> preferenceProvider;

  public MessageChannelRepository_Factory(Provider<MessageChannelApiClient> apiClientProvider,
      Provider<MessageChannelCache> preferenceProvider) {
    this.apiClientProvider = apiClientProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public final Object get() {
    return new MessageChannelRepository(apiClientProvider.get(), preferenceProvider.get());
  }
}
