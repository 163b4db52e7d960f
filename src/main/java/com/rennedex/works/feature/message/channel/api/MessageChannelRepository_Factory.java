package com.rennedex.works.feature.message.channel.api;

import provider.ChannelRepositoryProvider;

import app.messagechannel.MessageChannelCache;

import dagger.internal.c_2;

/**
 * Each get call creates a new MessageChannelRepository; the MessageChannelCache comes from
 * preferenceProvider.
 */
public final class MessageChannelRepository_Factory implements c_2 {
  private ChannelRepositoryProvider<MessageChannelApiClient> apiClientProvider;

  private ChannelRepositoryProvider<MessageChannelCache> preferenceProvider;

  @Override
  public final Object get() {
    return new MessageChannelRepository(apiClientProvider.get(), preferenceProvider.get());
  }
}
