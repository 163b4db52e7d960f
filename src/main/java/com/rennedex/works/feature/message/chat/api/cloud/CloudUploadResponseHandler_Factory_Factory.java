package com.rennedex.works.feature.message.chat.api.cloud;

import provider.ChannelRepositoryProvider;

import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer;

import dagger.internal.c_2;

/**
 * Builds the nested CloudUploadResponseHandler.Factory, not the handler, from a Provider and a
 * ResponseErrorConsumer.
 */
public final class CloudUploadResponseHandler_Factory_Factory implements c_2 {
  private ChannelRepositoryProvider<CloudUploadResponseHandler.Provider> providerProvider;

  private ChannelRepositoryProvider<ResponseErrorConsumer> errorConsumerProvider;

  @Override
  public final Object get() {
    return new CloudUploadResponseHandler.Factory(providerProvider.get(), errorConsumerProvider.get());
  }
}
