package com.rennedex.works.feature.message.chat.engine.data.sender;

import dagger.internal.c_2;

/**
 * Each get returns a new ChatSenderManager; the factory holds no state.
 */
public final class ChatSenderManager_Factory implements c_2 {
  @Override
  public final Object get() {
    return new ChatSenderManager();
  }

  public static final class InstanceHolder {
    private static final ChatSenderManager_Factory INSTANCE = new ChatSenderManager_Factory();
  }
}
