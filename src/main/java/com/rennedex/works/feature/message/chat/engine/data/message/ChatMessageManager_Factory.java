/*
 * Dagger factory with no inputs: each get constructs a separate ChatMessageManager.
 */
package com.rennedex.works.feature.message.chat.engine.data.message;

import dagger.internal.Factory;

public final class ChatMessageManager_Factory implements Factory {
  @Override
  public final Object get() {
    return new ChatMessageManager();
  }

  public static final class InstanceHolder {
    /**
     * Built on the first initialization of InstanceHolder.
     */
    private static final ChatMessageManager_Factory INSTANCE = new ChatMessageManager_Factory();
  }
}
