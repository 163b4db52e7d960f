/*
 * Dependency-free factory that returns a fresh ApiResponseSupporter.Provider on each get call.
 * InstanceHolder keeps a single shared factory in a static holder.
 */
package com.rennedex.works.ptt.core.network.response;

import dagger.internal.Factory;

public final class ApiResponseSupporter_Provider_Factory implements Factory {
  @Override
  public Object get() {
    return new ApiResponseSupporter.Provider();
  }

  public static final class InstanceHolder {
    private static final ApiResponseSupporter_Provider_Factory INSTANCE = new ApiResponseSupporter_Provider_Factory();
  }
}
