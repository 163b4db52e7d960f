package com.rennedex.works.feature.ptt.policy.api;

import provider.ChannelRepositoryProvider;

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter;

import dagger.internal.c_2;

/**
 * Each get call builds a new PolicyApiClient from the policy API and response handler providers.
 */
public final class PolicyApiClient_Factory implements c_2 {
  private ChannelRepositoryProvider<PolicyApi> policyApiProvider;

  private ChannelRepositoryProvider<ApiResponseSupporter.Handler> responseHandlerProvider;

  @Override
  public final Object get() {
    return new PolicyApiClient(policyApiProvider.get(), responseHandlerProvider.get());
  }
}
