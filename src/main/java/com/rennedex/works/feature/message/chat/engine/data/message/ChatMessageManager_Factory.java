package com.rennedex.works.feature.message.chat.engine.data.message;

import dagger.internal.c_2;

/**
 * Holds no state; each get still returns a new ChatMessageManager.
 */
public final class ChatMessageManager_Factory implements c_2 {
  @Override
  public final Object get() {
    return new ChatMessageManager();
  }

  public static final class InstanceHolder {
    private static final ChatMessageManager_Factory INSTANCE = new ChatMessageManager_Factory();
  }
}
