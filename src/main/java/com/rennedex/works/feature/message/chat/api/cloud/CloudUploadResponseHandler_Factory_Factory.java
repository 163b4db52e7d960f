/*
 * Dagger factory for the nested CloudUploadResponseHandler.Factory, built anew on each get from a
 * CloudUploadResponseHandler.Provider and a ResponseErrorConsumer.
 */
package com.rennedex.works.feature.message.chat.api.cloud;

import javax.inject.Provider;

import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer;

import dagger.internal.Factory;

public final class CloudUploadResponseHandler_Factory_Factory implements Factory {
  /**
   * Each value is an instance of the handler's nested Provider class, the kind
   * CloudUploadResponseHandler_Provider_Factory creates.
   */
  private Provider<CloudUploadResponseHandler.Provider> providerProvider;

  private Provider<ResponseErrorConsumer> errorConsumerProvider;

  public CloudUploadResponseHandler_Factory_Factory(Provider<CloudUploadResponseHandler.Provider> providerProvider,
      Provider<ResponseErrorConsumer> errorConsumerProvider) {
    this.providerProvider = providerProvider;
    this.errorConsumerProvider = errorConsumerProvider;
  }

  @Override
  public final Object get() {
    return new CloudUploadResponseHandler.Factory(providerProvider.get(), errorConsumerProvider.get());
  }
}
