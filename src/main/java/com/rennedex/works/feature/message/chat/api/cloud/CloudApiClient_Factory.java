package com.rennedex.works.feature.message.chat.api.cloud;

import provider.ChannelRepositoryProvider;

import dagger.internal.c_2;

import deviceinfo.AppInfoProvider;

/**
 * Arguments go in constructor order: cloud API, the AppInfoProvider held in
 * accountManagerProvider, then the upload response handler.
 */
public final class CloudApiClient_Factory implements c_2 {
  private ChannelRepositoryProvider<CloudApi> cloudApiProvider;

  private ChannelRepositoryProvider<AppInfoProvider> accountManagerProvider;

  private ChannelRepositoryProvider<CloudUploadResponseHandler.Handler> responseHandlerProvider;

  @Override
  public final Object get() {
    return new CloudApiClient(cloudApiProvider.get(), accountManagerProvider.get(), responseHandlerProvider.get());
  }
}
