/*
 * Dagger factory that builds a PttApiClient from a PttTalkApi and an ApiResponseSupporter.Handler
 * on each get.
 */
package com.rennedex.works.feature.ptt.api;

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PttApiClient_Factory implements Factory {
  /**
   * Typed with dagger.internal.Provider, not the javax.inject.Provider that the message-channel
   * factories take.
   */
  private Provider<PttTalkApi> pttTalkApiProvider;

  private Provider<ApiResponseSupporter.Handler> responseHandlerProvider;

  public PttApiClient_Factory(Provider<PttTalkApi> pttTalkApiProvider,
      Provider<ApiResponseSupporter.Handler> responseHandlerProvider) {
    this.pttTalkApiProvider = pttTalkApiProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public final Object get() {
    // Both providers are queried anew on each call.
    return new PttApiClient(pttTalkApiProvider.get(), responseHandlerProvider.get());
  }
}
