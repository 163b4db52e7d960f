/*
 * Dagger factory that assembles a CloudApiClient from three providers, asking each for its value
 * only when get runs, so every call yields a fresh client.
 */
package com.rennedex.works.feature.message.chat.api.cloud;

import javax.inject.Provider;

import dagger.internal.Factory;

import deviceinfo.AppInfoProvider;

public final class CloudApiClient_Factory implements Factory {
  private Provider<CloudApi> cloudApiProvider;

  /**
   * Supplies the AppInfoProvider passed as the client's second argument.
   */
  private Provider<AppInfoProvider> accountManagerProvider;

  private Provider<CloudUploadResponseHandler.Handler> responseHandlerProvider;

  public CloudApiClient_Factory(Provider<CloudApi> cloudApiProvider,
      Provider<AppInfoProvider> accountManagerProvider,
      Provider<CloudUploadResponseHandler.Handler> responseHandlerProvider) {
    this.cloudApiProvider = cloudApiProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public final Object get() {
    // The argument order follows CloudApiClient's constructor: API, app info, then response
    // handler.
    return new CloudApiClient(cloudApiProvider.get(), accountManagerProvider.get(), responseHandlerProvider.get());
  }
}
