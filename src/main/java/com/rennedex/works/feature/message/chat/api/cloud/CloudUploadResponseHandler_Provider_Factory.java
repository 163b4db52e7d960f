/*
 * Dagger factory with no inputs: every get returns a new CloudUploadResponseHandler.Provider.
 */
package com.rennedex.works.feature.message.chat.api.cloud;

import dagger.internal.Factory;

public final class CloudUploadResponseHandler_Provider_Factory implements Factory {
  @Override
  public final Object get() {
    return new CloudUploadResponseHandler.Provider();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when the JVM first initializes InstanceHolder.
     */
    private static final CloudUploadResponseHandler_Provider_Factory INSTANCE = new CloudUploadResponseHandler_Provider_Factory();
  }
}
