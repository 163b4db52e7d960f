/*
 * Dagger factory that builds a PolicyApiClient from a PolicyApi and an
 * ApiResponseSupporter.Handler on each get.
 */
package com.rennedex.works.feature.ptt.policy.api;

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PolicyApiClient_Factory implements Factory {
  /**
   * Typed with dagger.internal.Provider rather than javax.inject.Provider.
   */
  private Provider<PolicyApi> policyApiProvider;

  private Provider<ApiResponseSupporter.Handler> responseHandlerProvider;

  public PolicyApiClient_Factory(Provider<PolicyApi> policyApiProvider,
      Provider<ApiResponseSupporter.Handler> responseHandlerProvider) {
    this.policyApiProvider = policyApiProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public final Object get() {
    // Each call makes a new client from fresh provider lookups.
    return new PolicyApiClient(policyApiProvider.get(), responseHandlerProvider.get());
  }
}
