package com.rennedex.works.feature.message.channel.api;

import provider.ChannelRepositoryProvider;

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter;

import dagger.internal.c_2;

/**
 * Each get call builds a new MessageChannelApiClient from the API and response handler providers.
 */
public final class MessageChannelApiClient_Factory implements c_2 {
  private ChannelRepositoryProvider<MessageChannelApi> messageChannelApiProvider;

  private ChannelRepositoryProvider<ApiResponseSupporter.Handler> responseHandlerProvider;

  @Override
  public final Object get() {
    return new MessageChannelApiClient(messageChannelApiProvider.get(), responseHandlerProvider.get());
  }
}
