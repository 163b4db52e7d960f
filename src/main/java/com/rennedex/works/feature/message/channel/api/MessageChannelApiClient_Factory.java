/*
 * Dagger factory that builds a MessageChannelApiClient from a MessageChannelApi and an
 * ApiResponseSupporter.Handler, each fetched from its provider only when get runs.
 */
package com.rennedex.works.feature.message.channel.api;

import javax.inject.Provider;

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter;

import dagger.internal.Factory;

public final class MessageChannelApiClient_Factory implements Factory {
  private Provider<MessageChannelApi> messageChannelApiProvider;

  private Provider<ApiResponseSupporter.Handler> responseHandlerProvider;

  public MessageChannelApiClient_Factory(Provider<MessageChannelApi> messageChannelApiProvider,
      Provider<ApiResponseSupporter.Handler> responseHandlerProvider) {
    this.messageChannelApiProvider = messageChannelApiProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public final Object get() {
    // Every call makes a new client; whether the API and handler are shared is up to the providers
    // passed in.
    return new MessageChannelApiClient(messageChannelApiProvider.get(), responseHandlerProvider.get());
  }
}
