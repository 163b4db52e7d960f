package com.rennedex.works.feature.ptt.api;

import provider.ChannelRepositoryProvider;

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter;

import dagger.internal.c_2;

/**
 * Each get call builds a new PttApiClient from the talk API and response handler providers.
 */
public final class PttApiClient_Factory implements c_2 {
  private ChannelRepositoryProvider<PttTalkApi> pttTalkApiProvider;

  private ChannelRepositoryProvider<ApiResponseSupporter.Handler> responseHandlerProvider;

  @Override
  public final Object get() {
    return new PttApiClient(pttTalkApiProvider.get(), responseHandlerProvider.get());
  }
}
