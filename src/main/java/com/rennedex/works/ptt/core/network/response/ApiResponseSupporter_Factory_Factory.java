/*
 * Dagger factory that builds a new ApiResponseSupporter.Factory on each get call. It pulls a
 * Provider and then a ResponseErrorConsumer from its two injected providers, in that order, on
 * every call, and caches nothing.
 */
package com.rennedex.works.ptt.core.network.response;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApiResponseSupporter_Factory_Factory implements Factory {
  private Provider<ApiResponseSupporter.Provider> providerProvider;

  private Provider<ResponseErrorConsumer> errorConsumerProvider;

  public ApiResponseSupporter_Factory_Factory(Provider<ApiResponseSupporter.Provider> providerProvider,
      Provider<ResponseErrorConsumer> errorConsumerProvider) {
    this.providerProvider = providerProvider;
    this.errorConsumerProvider = errorConsumerProvider;
  }

  @Override
  public Object get() {
    ApiResponseSupporter.Provider provider = providerProvider.get();
    ResponseErrorConsumer consumer = errorConsumerProvider.get();
    return new ApiResponseSupporter.Factory(provider, consumer);
  }
}
