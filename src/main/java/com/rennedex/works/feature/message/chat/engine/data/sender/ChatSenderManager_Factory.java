/*
 * Dagger factory with no inputs: each get constructs a separate ChatSenderManager.
 */
package com.rennedex.works.feature.message.chat.engine.data.sender;

import dagger.internal.Factory;

public final class ChatSenderManager_Factory implements Factory {
  @Override
  public final Object get() {
    return new ChatSenderManager();
  }

  public static final class InstanceHolder {
    /**
     * Built on the first initialization of InstanceHolder.
     */
    private static final ChatSenderManager_Factory INSTANCE = new ChatSenderManager_Factory();
  }
}
