/*
 * Builds a new DeviceApiClient on each get call from a Factory of DeviceApi and an
 * ApiResponseSupporter.Handler, both pulled from injected providers in that order. The inner
 * Factory is passed on as is and not called, so no DeviceApi is created here.
 */
package com.rennedex.works.ptt.feature.push.device.api;

import javax.inject.Provider;

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter;

import dagger.internal.Factory;

public final class DeviceApiClient_Factory implements Factory {
  private Provider<Factory<DeviceApi>> deviceApiProvider;

  private Provider<ApiResponseSupporter.Handler> responseHandlerProvider;

  public DeviceApiClient_Factory(Provider<Factory<DeviceApi>> deviceApiProvider,
      Provider<ApiResponseSupporter.Handler> responseHandlerProvider) {
    this.deviceApiProvider = deviceApiProvider;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public Object get() {
    Factory<DeviceApi> deviceApi = deviceApiProvider.get();
    ApiResponseSupporter.Handler handler = responseHandlerProvider.get();
    return new DeviceApiClient(deviceApi, handler);
  }
}
